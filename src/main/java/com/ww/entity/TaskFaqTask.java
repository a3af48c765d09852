/*
 * The task that a TaskFaqItems entry points to: id, type, label, name and status, plus progress,
 * starting point, total sold, total size and price. Every field is a String with a plain getter
 * and setter, and none is derived from another in this class.
 */
package com.ww.entity;

/**
 * 列表项所属的任务
 */
public class TaskFaqTask {

    private String id;
    private String type;
    private String label;
    private String name;
    private String status;
    /**
     * progress is stored as given, not computed from total_sold and total_size. It keeps whatever
     * value was last set, even if those two change.
     */
    private String progress;
    private String starting_point;
    private String total_sold;
    private String total_size;
    /**
     * price is text and must be parsed before any arithmetic.
     */
    private String price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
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

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getStarting_point() {
        return starting_point;
    }

    public void setStarting_point(String starting_point) {
        this.starting_point = starting_point;
    }

    public String getTotal_sold() {
        return total_sold;
    }

    public void setTotal_sold(String total_sold) {
        this.total_sold = total_sold;
    }

    public String getTotal_size() {
        return total_size;
    }

    public void setTotal_size(String total_size) {
        this.total_size = total_size;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
