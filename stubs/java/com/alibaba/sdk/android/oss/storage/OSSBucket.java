// Stand-in for the Aliyun OSS SDK (old API): a bucket, i.e. a folder of the local store.
package com.alibaba.sdk.android.oss.storage;

public class OSSBucket {

    final String name;

    public OSSBucket(String name) {
        this.name = name;
    }
}
