package com.ww.entity;

/**
 * 学校列表(configIndex 的 colleges)，各项由 InitDataConfigIndex 手工解析为 Schools
 */
public class Colleges {
}
