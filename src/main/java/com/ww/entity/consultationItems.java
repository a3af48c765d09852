/*
 * One consultation entry: its content, creation time, reply, and a UserInfo for the user attached
 * to it.
 */
package com.ww.entity;

/**
 * 咨询列表项
 */
public class consultationItems {

    private String content;
    private String created_at;
    /**
     * reply stays null until it is set, so callers that show it must handle a missing reply.
     */
    private String reply;
    private UserInfo user;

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

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }
}
