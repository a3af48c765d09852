/*
 * Describes one income tier: a range from a lower limit to an upper limit, each with its own type
 * string, plus an amount and a commission ratio. objectFixedIncome keeps a list of these tiers.
 */
package com.ww.entity;

public class Incomes {
    /**
     * Limits and types are raw strings. No parsing, range check or comparison between lower and
     * upper is done here.
     */
    private String lower_limit;
    private String lower_type;
    private String upper_limit;
    private String upper_type;

    private String amount;
    private String commission_ratio;

    public String getLower_limit() {
        return lower_limit;
    }

    public void setLower_limit(String lower_limit) {
        this.lower_limit = lower_limit;
    }

    public String getLower_type() {
        return lower_type;
    }

    public void setLower_type(String lower_type) {
        this.lower_type = lower_type;
    }

    public String getUpper_limit() {
        return upper_limit;
    }

    public void setUpper_limit(String upper_limit) {
        this.upper_limit = upper_limit;
    }

    public String getUpper_type() {
        return upper_type;
    }

    public void setUpper_type(String upper_type) {
        this.upper_type = upper_type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCommission_ratio() {
        return commission_ratio;
    }

    public void setCommission_ratio(String commission_ratio) {
        this.commission_ratio = commission_ratio;
    }
}
