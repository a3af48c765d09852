/*
 * Wraps a total_items string and a list of AnswersItem. Nothing ties total_items to items.size(),
 * and it stays text until a caller parses it.
 */
package com.ww.entity;

import java.util.List;

/**
 * 我的回答/收藏的回答
 */
public class FavoriteAnswers {

    private String total_items;
    private List<AnswersItem> items;

    public String getTotal_items() {
        return total_items;
    }

    public void setTotal_items(String total_items) {
        this.total_items = total_items;
    }

    public List<AnswersItem> getItems() {
        return items;
    }

    public void setItems(List<AnswersItem> items) {
        this.items = items;
    }
}
