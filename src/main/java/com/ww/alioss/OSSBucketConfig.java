package com.ww.alioss;

/**
 * 阿里云配置定义类
 *
 */
public class OSSBucketConfig {

    // 空间名称
    public static final String BUCKET = "telvono";

    // 内容类型
    public static final String CONTENT_TYPE_JPG = "image/*";

}
