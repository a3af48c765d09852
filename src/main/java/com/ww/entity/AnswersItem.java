/*
 * Data holder for one entry of the my-answers or favorite-answers list, pairing an answer's id,
 * content and like count with its QuestionInfo and author UserInfo. FavoriteAnswers holds a list
 * of these.
 */
package com.ww.entity;

/**
 * 我的回答/收藏的回答列表项
 */
public class AnswersItem {

    private String id;
    private String content;
    /**
     * like_count is a string and must be parsed before any arithmetic.
     */
    private String like_count;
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

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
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
