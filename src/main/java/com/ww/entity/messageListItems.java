/*
 * A single message: id, content, creation time and read flag, plus a UserInfo and a MessageExtra,
 * each held by reference as set.
 */
package com.ww.entity;

/**
 * 消息列表项
 */
public class messageListItems {

    private String id;
    private String content;
    private String created_at;
    /**
     * has_read is text, not a boolean. An unread test must compare strings and treat null as its
     * own case.
     */
    private String has_read;
    private UserInfo user;
    private MessageExtra extra;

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

    public String getHas_read() {
        return has_read;
    }

    public void setHas_read(String has_read) {
        this.has_read = has_read;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public MessageExtra getExtra() {
        return extra;
    }

    public void setExtra(MessageExtra extra) {
        this.extra = extra;
    }
}
