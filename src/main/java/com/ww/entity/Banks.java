package com.ww.entity;

/**
 * 银行列表(configIndex 的 banks)，各项由 InitDataConfigIndex 手工解析为 BanksItems
 */
public class Banks {
}
