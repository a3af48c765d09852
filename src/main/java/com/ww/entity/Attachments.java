/*
 * Serializable holder for a single url string, with only a getter and a setter.
 */
package com.ww.entity;

import java.io.Serializable;

/**
 * 附件(图片)
 */
public class Attachments implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
