/*
 * A withdrawal account as listed to the user. It adds id, bank logo, bank name and a default flag
 * to the fields inherited from Account.
 */
package com.ww.entity;

/**
 * 提现账户
 */
public class UserWithdrawAccount extends Account {

    private String id;
    private String bank_logo;
    private String bank_name;
    /**
     * is_default is text, so finding the default account means comparing strings.
     */
    private String is_default;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBank_logo() {
        return bank_logo;
    }

    public void setBank_logo(String bank_logo) {
        this.bank_logo = bank_logo;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
