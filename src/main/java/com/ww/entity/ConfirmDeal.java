/*
 * Holds the fields of a deal confirmation as plain strings, each with a getter and setter. The
 * record, amount, image and account values are carried without any parsing or conversion.
 */
package com.ww.entity;

/**
 * 确认成交实体类
 */
public class ConfirmDeal {
    /**
     * The setters store values as given. Nothing in this class checks the fields marked as
     * required, and every field is null until set.
     */
    private String record_id;//融资实施id
    private String amount;//实际成交金额（万）
    private String proof;//确认成交确认函
    /**
     * The contract and ID-card image fields are plain strings. This class does not fix whether
     * they hold keys, paths or URLs.
     */
    private String contract_front;//借款合同头(必传)
    private String contract_back;//借款合同尾
    private String idimage_front;//身份证正(必传)
    private String idimage_back;//身份证反(必传)
    private String account_id;//收款账户id

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getProof() {
        return proof;
    }

    public void setProof(String proof) {
        this.proof = proof;
    }

    public String getContract_front() {
        return contract_front;
    }

    public void setContract_front(String contract_front) {
        this.contract_front = contract_front;
    }

    public String getContract_back() {
        return contract_back;
    }

    public void setContract_back(String contract_back) {
        this.contract_back = contract_back;
    }

    public String getIdimage_front() {
        return idimage_front;
    }

    public void setIdimage_front(String idimage_front) {
        this.idimage_front = idimage_front;
    }

    public String getIdimage_back() {
        return idimage_back;
    }

    public void setIdimage_back(String idimage_back) {
        this.idimage_back = idimage_back;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }
}
