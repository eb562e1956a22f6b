// Stand-in for Baidu's BOS Android SDK (not served; the served bce-java-sdk lacks its progress callback): the access key and secret key.
package com.baidubce.auth;

public class DefaultBceCredentials {
    final String accessKeyId;
    final String secretKey;

    public DefaultBceCredentials(String accessKeyId, String secretKey) {
        this.accessKeyId = accessKeyId;
        this.secretKey = secretKey;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getSecretKey() {
        return secretKey;
    }
}
