/*
 * Data holder for a question's detail: title, content, time, favorite flag, tag and author. Apart
 * from getTagLength, every method only reads or writes one field. Unlike AnswerInfo it is not
 * Serializable, so it cannot be put into a Bundle as a Serializable extra.
 */
package com.ww.entity;

/**
 * 问题详情
 */
public class AnswerDetail {

    private String id;
    private String title;
    private String content;
    private String created_at;
    /**
     * is_favorite is a string flag, not a boolean; its values are not interpreted here.
     */
    private String is_favorite;
    private String tag_name;
    private UserInfo user;

    /**
     * tag_name 的长度，没有标签时为 0
     */
    public int getTagLength() {
        // Example: null gives 0, an empty string gives 0 and "abc" gives 3.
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

    public String getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(String is_favorite) {
        this.is_favorite = is_favorite;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }
}
