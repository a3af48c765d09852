/*
 * One page of question-and-answer entries: the main items, a separate recommends list, and a last
 * value returned with the page. The setters keep the lists by reference rather than copying them.
 */
package com.ww.entity;

import java.util.List;

/**
 * 问答列表
 */
public class QAList {

    private String last;
    private List<QA> items;
    private List<QA> recommends;

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public List<QA> getItems() {
        return items;
    }

    public void setItems(List<QA> items) {
        this.items = items;
    }

    public List<QA> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<QA> recommends) {
        this.recommends = recommends;
    }
}
