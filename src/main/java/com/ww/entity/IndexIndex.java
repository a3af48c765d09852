package com.ww.entity;

/**
 * 首页数据(index/index)
 */
public class IndexIndex {
}
