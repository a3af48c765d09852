/*
 * A question search result: a total count held as text, plus the list of questionSearchItems.
 * total_items is a separate field and is not derived from items.size().
 */
package com.ww.entity;

import java.util.List;

/**
 * 问题搜索结果
 */
public class QuestionSearch {

    private String total_items;
    private List<questionSearchItems> items;

    public String getTotal_items() {
        return total_items;
    }

    public void setTotal_items(String total_items) {
        this.total_items = total_items;
    }

    public List<questionSearchItems> getItems() {
        return items;
    }

    public void setItems(List<questionSearchItems> items) {
        this.items = items;
    }
}
