// Stand-in for BiliShare's BiliShare (not served for this build; no platform SDK can run here): a plain share service that checks and records each share and reports it to the app's listener.
package com.bilibili.socialize.share.core;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.bilibili.socialize.share.core.shareparam.BaseShareParam;

public class BiliShare {
    private static final String TAG = "BiliShare";
    private static final BiliShare GLOBAL = new BiliShare();

    private SocializeMedia lastType;
    private BaseShareParam lastParam;

    public static BiliShare global() {
        return GLOBAL;
    }

    public void share(Activity activity, SocializeMedia type, BaseShareParam params, SocializeListeners.ShareListener listener) {
        if (listener != null) listener.onStart(type);
        if (activity == null || type == null || params == null || TextUtils.isEmpty(params.getTargetUrl())) {
            Log.w(TAG, "share to " + type + " failed: nothing to share");
            if (listener != null) listener.onError(type, BiliShareStatusCode.ST_CODE_ERROR, new IllegalArgumentException("invalid share param"));
            return;
        }
        lastType = type;
        lastParam = params;
        Log.i(TAG, "shared to " + type + ": " + params.getTitle() + " / " + params.getContent() + " / " + params.getTargetUrl());
        if (listener != null) listener.onSuccess(type, BiliShareStatusCode.ST_CODE_SUCCESSED);
    }

    /** The target of the last share that went through. */
    public SocializeMedia getLastShareType() {
        return lastType;
    }

    /** What the last share that went through carried. */
    public BaseShareParam getLastShareParam() {
        return lastParam;
    }
}
