/*
 * Groups a district name with its list of Schools. The list is null until setSchoolInfo stores the
 * reference it is given.
 */
package com.ww.entity;

import java.util.List;

public class CollegesItems {

    private String district;
    private List<Schools> schoolInfo;

    public List<Schools> getSchoolInfo() {
        return schoolInfo;
    }

    public void setSchoolInfo(List<Schools> schoolInfo) {
        this.schoolInfo = schoolInfo;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

}
