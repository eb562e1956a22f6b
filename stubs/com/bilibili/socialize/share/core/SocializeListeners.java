// Stand-in for BiliShare's SocializeListeners (not served for this build): the listener a share reports to.
package com.bilibili.socialize.share.core;

public class SocializeListeners {
    public interface ShareListener {
        void onStart(SocializeMedia type);

        void onSuccess(SocializeMedia type, int code);

        void onError(SocializeMedia type, int code, Throwable error);
    }
}
