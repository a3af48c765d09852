// Stand-in for the Aliyun OSS SDK (old API): object access setting.
package com.alibaba.sdk.android.oss.model;

public enum AccessControlList {
    PUBLIC_READ
}
