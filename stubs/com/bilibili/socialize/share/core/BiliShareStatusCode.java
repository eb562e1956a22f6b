// Stand-in for BiliShare's BiliShareStatusCode (not served for this build): the result codes a share ends with.
package com.bilibili.socialize.share.core;

public class BiliShareStatusCode {
    public static final int ST_CODE_SUCCESSED = 200;
    public static final int ST_CODE_ERROR_CANCEL = 201;
    public static final int ST_CODE_ERROR = 202;
}
