// Stand-in for the Aliyun OSS SDK (old API): how uploads are signed.
package com.alibaba.sdk.android.oss.model;

public enum AuthenticationType {
    FEDERATION_TOKEN
}
