// Stand-in for Baidu's BOS Android SDK (not served; the served bce-java-sdk lacks its progress callback): the stored object's content type.
package com.baidubce.services.bos.model;

public class ObjectMetadata {
    private String contentType;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
