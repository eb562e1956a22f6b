// Stand-in for Baidu's BOS Android SDK (not served; the served bce-java-sdk lacks its progress callback): the answer to a put.
package com.baidubce.services.bos.model;

public class PutObjectResponse {
    private final String eTag;

    public PutObjectResponse(String eTag) {
        this.eTag = eTag;
    }

    public String getETag() {
        return eTag;
    }
}
