package com.ww.entity;

import java.io.Serializable;

/**
 * 回答详情
 */
public class AnswerInfo implements Serializable {

    private String id;
    private String content;
    /**
     * Holds the edit time, unlike Answer, which carries created_at.
     */
    private String edited_at;
    /**
     * The is_ fields are strings, so callers compare them as text rather than testing booleans.
     */
    private String is_copyright;
    private String is_favorite;
    private String is_like;
    private QuestionInfo question;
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

    public String getEdited_at() {
        return edited_at;
    }

    public void setEdited_at(String edited_at) {
        this.edited_at = edited_at;
    }

    public String getIs_copyright() {
        return is_copyright;
    }

    public void setIs_copyright(String is_copyright) {
        this.is_copyright = is_copyright;
    }

    public String getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(String is_favorite) {
        this.is_favorite = is_favorite;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public QuestionInfo getQuestion() {
        return question;
    }

    public void setQuestion(QuestionInfo question) {
        this.question = question;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }
}
