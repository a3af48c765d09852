/*
 * The published-task, claimed-task or commission list page: a last value, the per-status
 * TaskFaqCounts, and the TaskFaqItems entries. The counts are held apart from the items and are
 * not recomputed when the items change.
 */
package com.ww.entity;

import java.util.List;

/**
 * 发布的任务/认领的任务/佣金列表
 */
public class taskFaq {

    private String last;
    private TaskFaqCounts counts;
    private List<TaskFaqItems> items;

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public TaskFaqCounts getCounts() {
        return counts;
    }

    public void setCounts(TaskFaqCounts counts) {
        this.counts = counts;
    }

    public List<TaskFaqItems> getItems() {
        return items;
    }

    public void setItems(List<TaskFaqItems> items) {
        this.items = items;
    }
}
