/*
 * A school entry with district, id, initial and name. Each is a String with a getter and setter
 * and no validation.
 */
package com.ww.entity;

/**
 * 学校
 */
public class Schools {

    private String district;
    private String id;
    /**
     * Stored as given; any grouping or sorting by this value is left to callers.
     */
    private String initial;
    private String name;

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
