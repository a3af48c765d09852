/*
 * Pairs a question id with a ban_img string. Both fields are package-private, so code in the same
 * package can read them directly.
 */
package com.ww.entity;

public class KnowledgeEvent {

    String question_id;
    String ban_img;

    public String getBan_img() {
        return ban_img;
    }

    public void setBan_img(String ban_img) {
        this.ban_img = ban_img;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }
}
