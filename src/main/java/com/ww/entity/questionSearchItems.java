package com.ww.entity;

/**
 * 问题搜索结果项，字段同 QuestionItems
 */
public class questionSearchItems extends QuestionItems {
}
