/*
 * Holder for a type string plus a QuestionInfo and an Answer. Nothing here ties type to which of
 * the two is set, so either may be null.
 */
package com.ww.entity;

/**
 * 消息附带的问题和回答
 */
public class MessageExtra {

    private String type;
    private QuestionInfo question;
    private Answer answer;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public QuestionInfo getQuestion() {
        return question;
    }

    public void setQuestion(QuestionInfo question) {
        this.question = question;
    }

    public Answer getAnswer() {
        return answer;
    }

    public void setAnswer(Answer answer) {
        this.answer = answer;
    }
}
