/*
 * A row in the my-questions or saved-questions list, with id, title and answer count as strings.
 * questionSearchItems extends this class, so a change here also changes search result items.
 */
package com.ww.entity;

/**
 * 我的问题/收藏的问题列表项
 */
public class QuestionItems {

    private String id;
    private String title;
    private String answer_count;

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

    public String getAnswer_count() {
        return answer_count;
    }

    public void setAnswer_count(String answer_count) {
        this.answer_count = answer_count;
    }
}
