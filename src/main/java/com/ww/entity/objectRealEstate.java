/*
 * Real estate details: issuer, address, layout, property type, house nature and decoration as
 * strings, plus a list of Attachments for images. It implements Serializable directly and, unlike
 * objectEquity, does not extend objectFixedIncome, so it shares none of those fields.
 */
package com.ww.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 不动产
 */
public class objectRealEstate implements Serializable {

    private String issuer;
    private String address;
    private String layout;
    private String property_type;
    private String house_nature;
    private String decoration;
    /**
     * Java serialization also writes this list. The list and every Attachments object in it must
     * therefore be serializable, or writing fails with NotSerializableException.
     */
    private List<Attachments> images;

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getProperty_type() {
        return property_type;
    }

    public void setProperty_type(String property_type) {
        this.property_type = property_type;
    }

    public String getHouse_nature() {
        return house_nature;
    }

    public void setHouse_nature(String house_nature) {
        this.house_nature = house_nature;
    }

    public String getDecoration() {
        return decoration;
    }

    public void setDecoration(String decoration) {
        this.decoration = decoration;
    }

    public List<Attachments> getImages() {
        return images;
    }

    public void setImages(List<Attachments> images) {
        this.images = images;
    }
}
