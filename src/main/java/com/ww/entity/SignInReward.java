/*
 * Sign-in reward holding only an amount, kept as a String that callers must parse.
 */
package com.ww.entity;

/**
 * 签到奖励
 */
public class SignInReward {

    private String amount;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
