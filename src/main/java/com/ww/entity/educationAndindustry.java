/*
 * Holds two lists of ConstsItems, one of education options and one of industry options. Either
 * list is null until its setter stores a reference.
 */
package com.ww.entity;

import java.util.List;

public class educationAndindustry {

    private List<ConstsItems> education;
    private List<ConstsItems> industry;

    public List<ConstsItems> getEducation() {
        return education;
    }

    public void setEducation(List<ConstsItems> education) {
        this.education = education;
    }

    public List<ConstsItems> getIndustry() {
        return industry;
    }

    public void setIndustry(List<ConstsItems> industry) {
        this.industry = industry;
    }
}
