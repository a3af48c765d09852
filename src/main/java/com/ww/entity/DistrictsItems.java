/*
 * Holds four string fields: id, pid, name and level, each with a getter and setter. No relation
 * between rows is checked, and level is not interpreted here.
 */
package com.ww.entity;

/**
 * 地区
 */
public class DistrictsItems {

    private String id;
    private String pid;
    private String name;
    private String level;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
