/*
 * One reward, withdrawal or sales record: amount, creation time, description and status, plus a
 * bank name and the tail of an account number. All are Strings with plain accessors.
 */
package com.ww.entity;

/**
 * 奖励/提现/销售记录项
 */
public class TaskSellRecordsItems {

    private String amount;
    private String created_at;
    private String desc;
    private String status;
    private String bank_name;
    /**
     * Stored and returned exactly as set; this class adds no formatting.
     */
    private String account_number_tail;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getAccount_number_tail() {
        return account_number_tail;
    }

    public void setAccount_number_tail(String account_number_tail) {
        this.account_number_tail = account_number_tail;
    }
}
