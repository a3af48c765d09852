/*
 * Holds one news item's detail as plain text: id, title, body content, answer count, creation time
 * and content source. Each value is read and written through a matching getter and setter, with no
 * checks or conversion.
 */
package com.ww.entity;

/**
 * 资讯详情
 */
public class NewsDetail {

    private String id;
    private String title;
    private String content;
    /**
     * The count is a String, not a number. Callers that compare or add counts must parse it and
     * handle null, which is its value until the setter runs.
     */
    private String answer_count;
    private String created_at;
    private String content_source;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAnswer_count() {
        return answer_count;
    }

    public void setAnswer_count(String answer_count) {
        this.answer_count = answer_count;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getContent_source() {
        return content_source;
    }

    public void setContent_source(String content_source) {
        this.content_source = content_source;
    }
}
