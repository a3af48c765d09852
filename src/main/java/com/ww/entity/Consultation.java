/*
 * Holds only the items list of consultationItems, with a getter and a setter.
 */
package com.ww.entity;

import java.util.List;

/**
 * 咨询列表
 */
public class Consultation {

    private List<consultationItems> items;

    public List<consultationItems> getItems() {
        return items;
    }

    public void setItems(List<consultationItems> items) {
        this.items = items;
    }
}
