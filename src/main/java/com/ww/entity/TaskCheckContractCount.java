package com.ww.entity;

/**
 * 任务合同数
 */
public class TaskCheckContractCount {
}
