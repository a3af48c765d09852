/*
 * The question an answer belongs to, with id, title and tag name. It is Serializable, so any field
 * added later must also be serializable; the three current fields are Strings.
 */
package com.ww.entity;

import java.io.Serializable;

/**
 * 回答所属的问题
 */
public class QuestionInfo implements Serializable {

    private String id;
    private String title;
    private String tag_name;

    /**
     * True only for a non-null, non-empty tag. Unlike QA.getTagLength, it gives a yes-or-no answer
     * rather than a length.
     */
    public boolean hasTag() {
        return tag_name != null && tag_name.length() > 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }
}
