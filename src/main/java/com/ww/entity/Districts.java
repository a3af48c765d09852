/*
 * Wraps a list of DistrictsItems; the list is null until set.
 */
package com.ww.entity;

import java.util.List;

/**
 * 地区列表
 */
public class Districts {

    private List<DistrictsItems> items;

    public List<DistrictsItems> getItems() {
        return items;
    }

    public void setItems(List<DistrictsItems> items) {
        this.items = items;
    }
}
