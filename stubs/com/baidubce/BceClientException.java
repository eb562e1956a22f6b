// Stand-in for Baidu's BOS Android SDK (not served; the served bce-java-sdk lacks its progress callback): a request that could not be made.
package com.baidubce;

public class BceClientException extends RuntimeException {
    public BceClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
