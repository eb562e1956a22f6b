// Stand-in for Baidu's BOS Android SDK (not served; the served bce-java-sdk lacks its progress callback): a file to put under a key, with its metadata and progress callback.
package com.baidubce.services.bos.model;

import com.baidubce.model.AbstractBceRequest;
import com.baidubce.services.bos.callback.BosProgressCallback;

import java.io.File;

public class PutObjectRequest extends AbstractBceRequest {
    private final String bucketName;
    private final String key;
    private final File file;
    private ObjectMetadata objectMetadata = new ObjectMetadata();
    private BosProgressCallback progressCallback;

    public PutObjectRequest(String bucketName, String key, File file) {
        this.bucketName = bucketName;
        this.key = key;
        this.file = file;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getKey() {
        return key;
    }

    public File getFile() {
        return file;
    }

    public ObjectMetadata getObjectMetadata() {
        return objectMetadata;
    }

    public void setObjectMetadata(ObjectMetadata objectMetadata) {
        this.objectMetadata = objectMetadata;
    }

    public BosProgressCallback getProgressCallback() {
        return progressCallback;
    }

    public <T extends PutObjectRequest> void setProgressCallback(BosProgressCallback<T> progressCallback) {
        this.progressCallback = progressCallback;
    }
}
