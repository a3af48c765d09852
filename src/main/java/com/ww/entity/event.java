package com.ww.entity;

/**
 * 推荐活动，字段同 EventEntity
 */
public class event extends EventEntity {
}
