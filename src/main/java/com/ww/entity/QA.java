/*
 * One question-and-answer list entry: id, title, an optional tag name and the top Answer object.
 * getTagLength derives a length from the tag so that callers need no null check.
 */
package com.ww.entity;

/**
 * 问答列表项
 */
public class QA {

    private String id;
    private String title;
    private String tag_name;
    private Answer top_answer;

    /**
     * tag_name 的长度，没有标签时为 0
     */
    public int getTagLength() {
        // Both null and an empty tag give 0; a tag of 4 characters gives 4.
        return tag_name == null ? 0 : tag_name.length();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public Answer getTop_answer() {
        return top_answer;
    }

    public void setTop_answer(Answer top_answer) {
        this.top_answer = top_answer;
    }
}
