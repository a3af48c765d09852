/*
 * Serializable form data with twelve string fields: name, issuer, size, commission ratio, payee
 * account details, city and address, property type, decoration and attachments, each with a plain
 * getter and setter. Nothing is validated, parsed or derived here. Numeric-looking values such as
 * issue_size and commission_ratio stay strings, so any range or format check belongs to the
 * caller.
 */
package com.ww.entity;

import java.io.Serializable;

/**
 * 发布任务填写的项目信息
 */
public class FixedIncome implements Serializable {

    private String name;
    private String issuer;
    private String issue_size;
    /**
     * Kept exactly as entered, so values like "5" and "0.05" are not normalised to one form here.
     */
    private String commission_ratio;
    /**
     * The three account_ fields are separate strings set one by one; nothing here checks that they
     * are filled together.
     */
    private String account_number;
    private String account_name;
    private String account_bank;
    private String city;
    private String address;
    private String property_type;
    private String decoration;
    /**
     * A single string, not a list of Attachments, so several attachments have to be encoded into
     * it by the caller.
     */
    private String attachments;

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

    public String getIssue_size() {
        return issue_size;
    }

    public void setIssue_size(String issue_size) {
        this.issue_size = issue_size;
    }

    public String getCommission_ratio() {
        return commission_ratio;
    }

    public void setCommission_ratio(String commission_ratio) {
        this.commission_ratio = commission_ratio;
    }

    public String getAccount_number() {
        return account_number;
    }

    public void setAccount_number(String account_number) {
        this.account_number = account_number;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getAccount_bank() {
        return account_bank;
    }

    public void setAccount_bank(String account_bank) {
        this.account_bank = account_bank;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProperty_type() {
        return property_type;
    }

    public void setProperty_type(String property_type) {
        this.property_type = property_type;
    }

    public String getDecoration() {
        return decoration;
    }

    public void setDecoration(String decoration) {
        this.decoration = decoration;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }
}
