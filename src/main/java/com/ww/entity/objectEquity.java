/*
 * Equity product details. The class inherits the shared fields from objectFixedIncome and adds the
 * custodian bank and income information as Strings. Any change to objectFixedIncome's fields
 * changes this type too.
 */
package com.ww.entity;

/**
 * 股权：与固定收益共用名称、发行人、规模、收款账户和收益区间等字段
 */
public class objectEquity extends objectFixedIncome {

    private String custodian_bank;
    private String income_info;

    public String getCustodian_bank() {
        return custodian_bank;
    }

    public void setCustodian_bank(String custodian_bank) {
        this.custodian_bank = custodian_bank;
    }

    public String getIncome_info() {
        return income_info;
    }

    public void setIncome_info(String income_info) {
        this.income_info = income_info;
    }
}
