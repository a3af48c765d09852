/*
 * Real-name profile data: name, ID number, front and back ID image strings, a contact mobile
 * number and its confirmation flag. All fields are strings with plain accessors.
 */
package com.ww.entity;

/**
 * 获取用户资料(实名)
 *
 */
public class UserGetInfo {
    private String name;
    private String idnumber;
    /**
     * These two image field names match the ones in ConfirmDeal.
     */
    private String idimage_front;
    private String idimage_back;
    private String info_mobile;
    /**
     * Held as a String, not a boolean. This class does not fix its allowed values.
     */
    private String is_mobile_confimed;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public String getIdimage_back() {
        return idimage_back;
    }

    public void setIdimage_back(String idimage_back) {
        this.idimage_back = idimage_back;
    }

    public String getIdimage_front() {
        return idimage_front;
    }

    public void setIdimage_front(String idimage_front) {
        this.idimage_front = idimage_front;
    }

    public String getInfo_mobile() {
        return info_mobile;
    }

    public void setInfo_mobile(String info_mobile) {
        this.info_mobile = info_mobile;
    }

    public String getIs_mobile_confimed() {
        return is_mobile_confimed;
    }

    public void setIs_mobile_confimed(String is_mobile_confimed) {
        this.is_mobile_confimed = is_mobile_confimed;
    }
}
