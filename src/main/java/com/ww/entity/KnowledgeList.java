/*
 * Pairs a last string with an ArrayList of Knowledge. The field is typed as ArrayList rather than
 * List, so setItems accepts only that class and its subclasses.
 */
package com.ww.entity;

import java.util.ArrayList;

/**
 * 资讯列表
 */
public class KnowledgeList {

    private String last;
    private ArrayList<Knowledge> items;

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public ArrayList<Knowledge> getItems() {
        return items;
    }

    public void setItems(ArrayList<Knowledge> items) {
        this.items = items;
    }
}
