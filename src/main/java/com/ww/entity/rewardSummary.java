/*
 * Summarises earnings split into fixed income, equity and real estate amounts, each held as a
 * string, together with the related UserInfo.
 */
package com.ww.entity;

/**
 * 我的收益使用
 */
public class rewardSummary {

    private String fixed_income;
    private String equity;
    private String real_estate;
    /**
     * The UserInfo reference is stored as given by setUser and is null until then.
     */
    private UserInfo user;

    public String getFixed_income() {
        return fixed_income;
    }

    public void setFixed_income(String fixed_income) {
        this.fixed_income = fixed_income;
    }

    public String getEquity() {
        return equity;
    }

    public void setEquity(String equity) {
        this.equity = equity;
    }

    public String getReal_estate() {
        return real_estate;
    }

    public void setReal_estate(String real_estate) {
        this.real_estate = real_estate;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }
}
