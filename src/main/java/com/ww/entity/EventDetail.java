/*
 * Extends EventEntity with start time, end time and content, so a detail object also carries the
 * list fields id, name, status and thumb. The times and content stay strings.
 */
package com.ww.entity;

/**
 * 活动详情，其余字段同 EventEntity
 */
public class EventDetail extends EventEntity {

    private String start_at;
    private String end_at;
    private String content;

    public String getStart_at() {
        return start_at;
    }

    public void setStart_at(String start_at) {
        this.start_at = start_at;
    }

    public String getEnd_at() {
        return end_at;
    }

    public void setEnd_at(String end_at) {
        this.end_at = end_at;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
