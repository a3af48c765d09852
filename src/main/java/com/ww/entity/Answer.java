/*
 * Plain data holder for one answer: id, content, creation time, like count and the nested author
 * UserInfo, with no logic beyond getters and setters. Counts and times are strings, so callers
 * must parse them.
 */
package com.ww.entity;

/**
 * 回答列表项
 */
public class Answer {

    private String id;
    private String content;
    private String created_at;
    private String like_count;
    private UserInfo user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }
}
