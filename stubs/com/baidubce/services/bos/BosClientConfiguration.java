// Stand-in for Baidu's BOS Android SDK (not served; the served bce-java-sdk lacks its progress callback): where the object store is and how to sign.
package com.baidubce.services.bos;

import com.baidubce.auth.DefaultBceCredentials;

public class BosClientConfiguration {
    String endpoint;
    DefaultBceCredentials credentials;
    int connectionTimeoutInMillis = 50000;
    int socketTimeoutInMillis = 50000;

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setCredentials(DefaultBceCredentials credentials) {
        this.credentials = credentials;
    }

    public void setConnectionTimeoutInMillis(int millis) {
        connectionTimeoutInMillis = millis;
    }

    public void setSocketTimeoutInMillis(int millis) {
        socketTimeoutInMillis = millis;
    }
}
