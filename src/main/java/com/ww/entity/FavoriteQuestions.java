/*
 * Wraps a total_items string and a list of QuestionItems. Nothing ties total_items to
 * items.size(), and it stays text until a caller parses it.
 */
package com.ww.entity;

import java.util.List;

/**
 * 我的问题/收藏的问题
 */
public class FavoriteQuestions {

    private String total_items;
    private List<QuestionItems> items;

    public String getTotal_items() {
        return total_items;
    }

    public void setTotal_items(String total_items) {
        this.total_items = total_items;
    }

    public List<QuestionItems> getItems() {
        return items;
    }

    public void setItems(List<QuestionItems> items) {
        this.items = items;
    }
}
