/*
 * A page of reward, withdrawal or sales records, together with account totals: total reward,
 * withdrawable reward, whether a withdrawal password is set, the page count, and the list of
 * TaskSellRecordsItems.
 */
package com.ww.entity;

import java.util.List;

/**
 * 奖励/提现/销售记录
 */
public class TaskSellRecords {

    private String reward;
    private String can_withdraw_reward;
    /**
     * This flag is a String, so a check must compare its text rather than read a boolean.
     */
    private String is_withdraw_password_set;
    /**
     * The total page count is text; parse it before comparing it with a page index.
     */
    private String total_pages;
    private List<TaskSellRecordsItems> items;

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getCan_withdraw_reward() {
        return can_withdraw_reward;
    }

    public void setCan_withdraw_reward(String can_withdraw_reward) {
        this.can_withdraw_reward = can_withdraw_reward;
    }

    public String getIs_withdraw_password_set() {
        return is_withdraw_password_set;
    }

    public void setIs_withdraw_password_set(String is_withdraw_password_set) {
        this.is_withdraw_password_set = is_withdraw_password_set;
    }

    public String getTotal_pages() {
        return total_pages;
    }

    public void setTotal_pages(String total_pages) {
        this.total_pages = total_pages;
    }

    public List<TaskSellRecordsItems> getItems() {
        return items;
    }

    public void setItems(List<TaskSellRecordsItems> items) {
        this.items = items;
    }
}
