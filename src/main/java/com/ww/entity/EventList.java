/*
 * Pairs a last string with a list of EventEntity. The items use the base type, so detail fields
 * such as content are absent.
 */
package com.ww.entity;

import java.util.List;

/**
 * 活动列表
 */
public class EventList {

    private String last;
    private List<EventEntity> items;

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public List<EventEntity> getItems() {
        return items;
    }

    public void setItems(List<EventEntity> items) {
        this.items = items;
    }
}
