/*
 * Wraps a list of Answer items and a last string, with no logic of its own.
 */
package com.ww.entity;

import java.util.List;

/**
 * 回答列表
 */
public class AnswerList {

    private String last;
    /**
     * Null until set, so callers should check it before iterating.
     */
    private List<Answer> items;

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public List<Answer> getItems() {
        return items;
    }

    public void setItems(List<Answer> items) {
        this.items = items;
    }
}
