/*
 * An immutable pair: the screen that shares and the target platform, set once in the constructor
 * and read through its two getters.
 */
package garbezo.e_watch.base.util.share;

import android.app.Activity;

import com.bilibili.socialize.share.core.SocializeMedia;

/**
 * 一次分享：由哪个界面分享到哪个平台(target为null时是应用自己的"工作圈")
 */
public class ShareData {

    private Activity activity;
    private SocializeMedia target;

    public ShareData(Activity activity, SocializeMedia target) {
        this.activity = activity;
        this.target = target;
    }

    public Activity getActivity() {
        return activity;
    }

    public SocializeMedia getTarget() {
        return target;
    }
}
