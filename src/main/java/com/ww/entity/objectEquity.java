package com.ww.entity;

import java.util.List;

/**
 * 股权
 */
public class objectEquity {

    private String name;
    private String issuer;
    private String total_size;
    private String investment_field;
    private String custodian_bank;
    private String sale_date;
    private String income_info;
    private String account_name;
    private String account_number;
    private String account_bank;
    private List<Incomes> incomes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getTotal_size() {
        return total_size;
    }

    public void setTotal_size(String total_size) {
        this.total_size = total_size;
    }

    public String getInvestment_field() {
        return investment_field;
    }

    public void setInvestment_field(String investment_field) {
        this.investment_field = investment_field;
    }

    public String getCustodian_bank() {
        return custodian_bank;
    }

    public void setCustodian_bank(String custodian_bank) {
        this.custodian_bank = custodian_bank;
    }

    public String getSale_date() {
        return sale_date;
    }

    public void setSale_date(String sale_date) {
        this.sale_date = sale_date;
    }

    public String getIncome_info() {
        return income_info;
    }

    public void setIncome_info(String income_info) {
        this.income_info = income_info;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getAccount_number() {
        return account_number;
    }

    public void setAccount_number(String account_number) {
        this.account_number = account_number;
    }

    public String getAccount_bank() {
        return account_bank;
    }

    public void setAccount_bank(String account_bank) {
        this.account_bank = account_bank;
    }

    public List<Incomes> getIncomes() {
        return incomes;
    }

    public void setIncomes(List<Incomes> incomes) {
        this.incomes = incomes;
    }
}
