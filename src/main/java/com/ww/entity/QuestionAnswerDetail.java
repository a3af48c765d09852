package com.ww.entity;

/**
 * 问题的回答详情
 */
public class QuestionAnswerDetail {
}
