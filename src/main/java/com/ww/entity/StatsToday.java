/*
 * Dashboard totals for questions, answers, purchases and issues, all held as strings. Nothing here
 * converts them to numbers.
 */
package com.ww.entity;

/**
 * Desc:各数据统计实体类
 */
public class StatsToday {
    private String total_question;//问题总数
    private String total_answer;//回答总数
    private String total_buy;//成交债权份数
    private String total_issue;//融资总数

    /**
     * Any of these getters returns null until the matching setter runs.
     */
    public String getTotal_issue() {
        return total_issue;
    }

    public void setTotal_issue(String total_issue) {
        this.total_issue = total_issue;
    }

    public String getTotal_buy() {
        return total_buy;
    }

    public void setTotal_buy(String total_buy) {
        this.total_buy = total_buy;
    }

    public String getTotal_question() {
        return total_question;
    }

    public void setTotal_question(String total_question) {
        this.total_question = total_question;
    }

    public String getTotal_answer() {
        return total_answer;
    }

    public void setTotal_answer(String total_answer) {
        this.total_answer = total_answer;
    }
}
