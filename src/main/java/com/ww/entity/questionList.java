package com.ww.entity;

/**
 * 问题列表
 */
public class questionList {
}
