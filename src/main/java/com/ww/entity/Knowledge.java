/*
 * Holder for a news list item with id, title, thumb and pubdate strings. pubdate stays text and is
 * not parsed into a date here.
 */
package com.ww.entity;

/**
 * 资讯列表项
 */
public class Knowledge {

    private String id;
    private String title;
    private String thumb;
    private String pubdate;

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

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }
}
