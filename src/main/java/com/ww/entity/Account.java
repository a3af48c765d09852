/*
 * Serializable holder for three string fields with plain getters and setters, so an account can be
 * stored whole in a Bundle or Intent extra.
 */
package com.ww.entity;

import java.io.Serializable;

/**
 * 收款账户(已认领任务中带出)
 */
public class Account implements Serializable {

    /**
     * Every value, including the ids and number, is a string, so no numeric parsing or range check
     * happens here.
     */
    private String bank_id;
    private String name;
    private String number;

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
