/*
 * One page of withdrawal accounts: a total page count held as text, and the UserWithdrawAccount
 * items, kept by reference as passed to the setter.
 */
package com.ww.entity;

import java.util.List;

/**
 * 提现账户列表
 */
public class UserWithdrawAccountList {

    private String total_pages;
    private List<UserWithdrawAccount> items;

    public String getTotal_pages() {
        return total_pages;
    }

    public void setTotal_pages(String total_pages) {
        this.total_pages = total_pages;
    }

    public List<UserWithdrawAccount> getItems() {
        return items;
    }

    public void setItems(List<UserWithdrawAccount> items) {
        this.items = items;
    }
}
