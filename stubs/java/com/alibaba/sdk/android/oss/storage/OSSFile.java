// Stand-in for the Aliyun OSS SDK (old API): an object uploaded from a local file.
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.OSSService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Checks that the path names a regular file when it is set, and reads the whole file into memory
 * only when the upload runs.
 */
public class OSSFile extends Upload {

    private File file;

    public OSSFile(OSSService service, OSSBucket bucket, String objectKey) {
        super(service, bucket, objectKey);
    }

    public void setUploadFilePath(String filePath, String contentType) throws FileNotFoundException {
        File f = new File(filePath);
        if (!f.isFile()) {
            throw new FileNotFoundException(filePath);
        }
        file = f;
    }

    @Override
    byte[] content() throws IOException {
        return Files.readAllBytes(file.toPath());
    }
}
