/*
 * One page of messages: a last value returned with the page, and the messageListItems on it, both
 * held as given by the setters.
 */
package com.ww.entity;

import java.util.List;

/**
 * 消息列表
 */
public class messageList {

    private String last;
    private List<messageListItems> items;

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public List<messageListItems> getItems() {
        return items;
    }

    public void setItems(List<messageListItems> items) {
        this.items = items;
    }
}
