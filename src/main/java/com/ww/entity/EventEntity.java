/*
 * Base holder for an event's id, name, status and thumb strings. EventDetail inherits these
 * fields, and EventList holds a list of these. status is not mapped to any fixed set of states
 * here.
 */
package com.ww.entity;

/**
 * 活动列表项
 */
public class EventEntity {

    private String id;
    private String name;
    private String status;
    private String thumb;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
