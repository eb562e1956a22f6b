// Stand-in for Baidu's BOS Android SDK (not served; the served bce-java-sdk lacks its progress callback): the base of the requests.
package com.baidubce.model;

public abstract class AbstractBceRequest {
}
