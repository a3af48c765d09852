/*
 * A page of tasks: a last value, a total item count held as text, and the taskDetail items.
 * total_items is stored separately, so it need not equal items.size().
 */
package com.ww.entity;

import java.util.List;

/**
 * 任务列表
 */
public class taskList {

    private String last;
    private String total_items;
    private List<taskDetail> items;

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public String getTotal_items() {
        return total_items;
    }

    public void setTotal_items(String total_items) {
        this.total_items = total_items;
    }

    public List<taskDetail> getItems() {
        return items;
    }

    public void setItems(List<taskDetail> items) {
        this.items = items;
    }
}
