/*
 * One entry in the published-task, claimed-task or commission list. It holds the entry's own id,
 * type, label, status and time, its amounts, reward and sales state, a nested Account, and the
 * TaskFaqTask it belongs to. All scalar values are strings, so ordering or summing them needs
 * parsing. The nested objects stay null until their setters run.
 */
package com.ww.entity;

/**
 * 发布的任务/认领的任务/佣金列表项
 */
public class TaskFaqItems {

    private String id;
    private String type;
    private String label;
    private String status;
    private String created_at;
    private String amount;
    /**
     * sold_amount and mock_sold_amount are independent fields. Neither is computed from the other
     * or from amount.
     */
    private String sold_amount;
    private String mock_sold_amount;
    private String reward;
    private String sell_status;
    private String telvono_sold;
    /**
     * The setters keep both nested objects by reference. A change made through getAccount or
     * getTask is seen by every holder of the same object.
     */
    private Account account;
    private TaskFaqTask task;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSold_amount() {
        return sold_amount;
    }

    public void setSold_amount(String sold_amount) {
        this.sold_amount = sold_amount;
    }

    public String getMock_sold_amount() {
        return mock_sold_amount;
    }

    public void setMock_sold_amount(String mock_sold_amount) {
        this.mock_sold_amount = mock_sold_amount;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getSell_status() {
        return sell_status;
    }

    public void setSell_status(String sell_status) {
        this.sell_status = sell_status;
    }

    public String getTelvono_sold() {
        return telvono_sold;
    }

    public void setTelvono_sold(String telvono_sold) {
        this.telvono_sold = telvono_sold;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public TaskFaqTask getTask() {
        return task;
    }

    public void setTask(TaskFaqTask task) {
        this.task = task;
    }
}
