/*
 * Holds only the events list, whose element type is event, with a getter and a setter.
 */
package com.ww.entity;

import java.util.List;

/**
 * 推荐活动
 */
public class EventRecommends {

    private List<event> events;

    public List<event> getEvents() {
        return events;
    }

    public void setEvents(List<event> events) {
        this.events = events;
    }
}
