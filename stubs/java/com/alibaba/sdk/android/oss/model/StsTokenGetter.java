// Stand-in for the Aliyun OSS SDK (old API): supplies the STS credentials for an upload.
package com.alibaba.sdk.android.oss.model;

public abstract class StsTokenGetter {

    public abstract OSSFederationToken getFederationToken();
}
