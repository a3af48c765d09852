package com.ww.entity;

/**
 * 常量列表(configIndex 的 consts)，各项由 InitDataConfigIndex 手工解析为 ConstsItems
 */
public class Consts {
}
