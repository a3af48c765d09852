// Stand-in for the Aliyun OSS SDK (old OSSService API): stores objects in a local folder instead of the storage server.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.StsTokenGetter;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSData;
import com.alibaba.sdk.android.oss.storage.OSSFile;

import java.io.File;

/**
 * Objects go to the folder that the system property telvono.oss.dir names (default
 * ${java.io.tmpdir}/telvono-oss), under bucket/object key. Host, ACL, clock and client settings
 * have no meaning for a local folder and are taken without effect.
 */
public class OSSService {

    private volatile StsTokenGetter tokenGetter;

    OSSService() {
    }

    public void setApplicationContext(Context context) {
    }

    public void setGlobalDefaultHostId(String hostId) {
    }

    public void setGlobalDefaultACL(AccessControlList acl) {
    }

    public void setAuthenticationType(AuthenticationType type) {
    }

    public void setCustomStandardTimeWithEpochSec(long epochSec) {
    }

    public void setClientConfiguration(ClientConfiguration conf) {
    }

    public void setGlobalDefaultStsTokenGetter(StsTokenGetter getter) {
        tokenGetter = getter;
    }

    public StsTokenGetter getGlobalDefaultStsTokenGetter() {
        return tokenGetter;
    }

    public OSSBucket getOssBucket(String bucketName) {
        return new OSSBucket(bucketName);
    }

    public OSSData getOssData(OSSBucket bucket, String objectKey) {
        return new OSSData(this, bucket, objectKey);
    }

    public OSSFile getOssFile(OSSBucket bucket, String objectKey) {
        return new OSSFile(this, bucket, objectKey);
    }

    /** The local file that holds an object. */
    public static File objectFile(String bucketName, String objectKey) {
        String root = System.getProperty("telvono.oss.dir",
                new File(System.getProperty("java.io.tmpdir"), "telvono-oss").getPath());
        return new File(new File(root, bucketName), objectKey);
    }
}
