package com.ww.entity;

/**
 * 问题详情
 */
public class questionDetail {
}
