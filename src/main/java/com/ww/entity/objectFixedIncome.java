/*
 * Describes a fixed-income product in string fields: issuer, dates, term, size, rates, commission
 * and progress. It also holds a receiving account, product naming and allocation details, plus a
 * list of Incomes tiers. The class only stores and returns values; no field is parsed, computed or
 * checked against another. Dates, sizes and rates therefore keep whatever text format they were
 * given.
 */
package com.ww.entity;

import java.util.List;

/**
 * 类功能描述：收益权
 */
public class objectFixedIncome {

    /**
     * Numeric-looking fields such as total_size, earnings and subsidy are strings, so any
     * arithmetic on them must parse them first.
     */
    private String issuer;//发行人
    private String start_date;//起息日
    private String period;//期限
    private String total_size;//总规模
    private String starting_point;//起投点
    private String earnings;//预期年收益率
    private String subsidy;//融资方补贴率
    private String commission_ratio;//化小这差别佣金比例
    private String progress;//匹配进度

    /**
     * The account name, number and bank are stored with the product terms, so one object carries
     * both the terms and the account details.
     */
    private String account_name;//收款账户名
    private String account_number;//收款账户号
    private String account_bank;//收款账户开户行


    private String name;//项目名称
    /**
     * in_dist_mode and investment_field are free strings; no allowed values are defined here.
     */
    private String in_dist_mode;//资金分配模式
    private String investment_field;//投资领域
    private String sale_date;//销售日期
    /**
     * Each entry is one Incomes tier. The list is stored as given, with no sorting and no check
     * that tier ranges do not overlap, and it is null until set.
     */
    private List<Incomes> incomes;

    public String getSale_date() {
        return sale_date;
    }

    public void setSale_date(String sale_date) {
        this.sale_date = sale_date;
    }

    public List<Incomes> getIncomes() {
        return incomes;
    }

    public void setIncomes(List<Incomes> incomes) {
        this.incomes = incomes;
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

    public String getIn_dist_mode() {
        return in_dist_mode;
    }

    public void setIn_dist_mode(String in_dist_mode) {
        this.in_dist_mode = in_dist_mode;
    }

    public String getInvestment_field() {
        return investment_field;
    }

    public void setInvestment_field(String investment_field) {
        this.investment_field = investment_field;
    }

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

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getStarting_point() {
        return starting_point;
    }

    public void setStarting_point(String starting_point) {
        this.starting_point = starting_point;
    }

    public String getEarnings() {
        return earnings;
    }

    public void setEarnings(String earnings) {
        this.earnings = earnings;
    }

    public String getSubsidy() {
        return subsidy;
    }

    public void setSubsidy(String subsidy) {
        this.subsidy = subsidy;
    }

    public String getCommission_ratio() {
        return commission_ratio;
    }

    public void setCommission_ratio(String commission_ratio) {
        this.commission_ratio = commission_ratio;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }
}
