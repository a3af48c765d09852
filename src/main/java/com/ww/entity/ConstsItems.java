/*
 * Plain holder for one constant entry with four string fields: division, label, title and value.
 * Nothing here links a label to its value or checks division, so callers match entries by these
 * strings.
 */
package com.ww.entity;

/**
 * 常量项
 */
public class ConstsItems {

    private String division;
    private String label;
    private String title;
    private String value;

    public String getDivision() {
        return division;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
