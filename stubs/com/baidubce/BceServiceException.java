// Stand-in for Baidu's BOS Android SDK (not served; the served bce-java-sdk lacks its progress callback): an error answered by the object store.
package com.baidubce;

public class BceServiceException extends BceClientException {
    private final int statusCode;

    public BceServiceException(int statusCode, String message) {
        super(message, null);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
