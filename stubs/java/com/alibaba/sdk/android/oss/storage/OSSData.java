// Stand-in for the Aliyun OSS SDK (old API): an object uploaded from bytes.
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.OSSService;

public class OSSData extends Upload {

    private byte[] data;

    public OSSData(OSSService service, OSSBucket bucket, String objectKey) {
        super(service, bucket, objectKey);
    }

    public void setData(byte[] data, String contentType) {
        this.data = data;
    }

    @Override
    byte[] content() {
        return data;
    }
}
