/*
 * Task counts per status, with one String field for each of statuses 1, 2 and 3. A status outside
 * these three has no slot here, and the values must be parsed before any arithmetic.
 */
package com.ww.entity;

/**
 * 各状态的任务数
 */
public class TaskFaqCounts {

    private String status_1;
    private String status_2;
    private String status_3;

    public String getStatus_1() {
        return status_1;
    }

    public void setStatus_1(String status_1) {
        this.status_1 = status_1;
    }

    public String getStatus_2() {
        return status_2;
    }

    public void setStatus_2(String status_2) {
        this.status_2 = status_2;
    }

    public String getStatus_3() {
        return status_3;
    }

    public void setStatus_3(String status_3) {
        this.status_3 = status_3;
    }
}
