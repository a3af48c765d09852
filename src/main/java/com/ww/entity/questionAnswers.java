package com.ww.entity;

/**
 * 问题的回答列表
 */
public class questionAnswers {
}
