// Stand-in for the Aliyun OSS SDK (old OSSService API): hands out the one local storage service.
package com.alibaba.sdk.android.oss;

public class OSSServiceProvider {

    private static final OSSService SERVICE = new OSSService();

    public static OSSService getService() {
        return SERVICE;
    }
}
