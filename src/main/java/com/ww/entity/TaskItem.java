/*
 * Data for one task list entry: user icon and name, a label, two tag strings, a task type, and
 * several figures such as subsidyRatio and progress. Every value is a String with a plain getter
 * and setter, and no value is derived or validated here.
 */
package com.ww.entity;

public class TaskItem {

    private String userIcon;
    private String userName;
    private String lable;
    private String taskTag1;
    private String taskTag2;
    /**
     * taskType is free text; this class defines no set of allowed values.
     */
    private String taskType;
    private String accIncom;
    private String accNav;
    private String startingPoint;
    /**
     * subsidyRatio and progress are strings, so their format, such as whether a percent sign is
     * present, depends entirely on what is set.
     */
    private String subsidyRatio;
    private String progress;


    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public String getTaskTag1() {
        return taskTag1;
    }

    public void setTaskTag1(String taskTag1) {
        this.taskTag1 = taskTag1;
    }

    public String getTaskTag2() {
        return taskTag2;
    }

    public void setTaskTag2(String taskTag2) {
        this.taskTag2 = taskTag2;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getAccIncom() {
        return accIncom;
    }

    public void setAccIncom(String accIncom) {
        this.accIncom = accIncom;
    }

    public String getAccNav() {
        return accNav;
    }

    public void setAccNav(String accNav) {
        this.accNav = accNav;
    }

    public String getStartingPoint() {
        return startingPoint;
    }

    public void setStartingPoint(String startingPoint) {
        this.startingPoint = startingPoint;
    }

    public String getSubsidyRatio() {
        return subsidyRatio;
    }

    public void setSubsidyRatio(String subsidyRatio) {
        this.subsidyRatio = subsidyRatio;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }
}
