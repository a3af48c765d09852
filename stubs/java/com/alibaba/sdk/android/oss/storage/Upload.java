// Stand-in for the Aliyun OSS SDK (old API): the upload shared by OSSData and OSSFile, into the local store.
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.StsTokenGetter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Writes the object to OSSService.objectFile on a new thread named oss-upload, failing first when
 * there is no getter or no valid federation token; progress is reported once, with the full size,
 * before success.
 */
abstract class Upload {

    private final OSSService service;
    private final OSSBucket bucket;
    private final String objectKey;

    Upload(OSSService service, OSSBucket bucket, String objectKey) {
        this.service = service;
        this.bucket = bucket;
        this.objectKey = objectKey;
    }

    abstract byte[] content() throws IOException;

    /** Stores the object on its own thread; the callback runs on that thread. */
    public void uploadInBackground(final SaveCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StsTokenGetter getter = service.getGlobalDefaultStsTokenGetter();
                OSSFederationToken token = getter == null ? null : getter.getFederationToken();
                if (token == null || !token.isValid()) {
                    callback.onFailure(objectKey, new OSSException("no valid federation token", null));
                    return;
                }
                try {
                    byte[] bytes = content();
                    File target = OSSService.objectFile(bucket.name, objectKey);
                    target.getParentFile().mkdirs();
                    Files.write(target.toPath(), bytes);
                    callback.onProgress(objectKey, bytes.length, bytes.length);
                } catch (IOException e) {
                    callback.onFailure(objectKey, new OSSException("cannot store " + objectKey, e));
                    return;
                }
                callback.onSuccess(objectKey);
            }
        }, "oss-upload").start();
    }
}
