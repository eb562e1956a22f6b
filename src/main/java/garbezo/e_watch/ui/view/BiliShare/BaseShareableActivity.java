/*
 * Shows a bottom popup of share targets and routes the chosen one. Each of the five platform
 * buttons builds a ShareData, asks the subclass for content through getShareContent and hands it
 * to the global BiliShare instance, whose listener ends in onShareComplete; the circle button goes
 * to onShareCircle instead. The popup is held in one field, and every path that ends a share, the
 * cancel button and onDestroy all close it through dismissSharePanel, which also clears that
 * field.
 */
package garbezo.e_watch.ui.view.BiliShare;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.bilibili.socialize.share.core.BiliShare;
import com.bilibili.socialize.share.core.BiliShareStatusCode;
import com.bilibili.socialize.share.core.SocializeListeners;
import com.bilibili.socialize.share.core.SocializeMedia;
import com.bilibili.socialize.share.core.shareparam.BaseShareParam;

import garbezo.e_watch.R;
import garbezo.e_watch.base.util.share.ShareData;

/**
 * 可分享的页面：startShare 弹出分享面板，选中平台后把子类给出的分享内容交给 BiliShare；
 * 选"工作圈"（只有重写了 onShareCircle 的页面才显示）交给 onShareCircle。
 * 子类自己 setContentView 和绑定视图。
 */
public abstract class BaseShareableActivity extends AppCompatActivity {
    /**
     * The popup currently shown, or null when none is; startShare replaces it and
     * dismissSharePanel resets it.
     */
    private PopupWindow sharePanel;

    /**
     * 分享内容，target 为选中的平台
     */
    public abstract BaseShareParam getShareContent(ShareData shareData, SocializeMedia target);

    /**
     * 弹出分享面板
     *
     * @param anchor     面板所在窗口中的任一 view
     * @param fullScreen true：面板盖住整个页面（背景变暗）；false：只在页面底部弹出
     */
    public void startShare(View anchor, boolean fullScreen) {
        // Closes any panel left from an earlier call, so repeated calls never stack two popups.
        dismissSharePanel();
        View panel = LayoutInflater.from(this).inflate(R.layout.pop_share_panel, null);
        panel.findViewById(R.id.shareWeixin).setOnClickListener(v -> share(SocializeMedia.WEIXIN));
        panel.findViewById(R.id.shareMoment).setOnClickListener(v -> share(SocializeMedia.WEIXIN_MONMENT));
        panel.findViewById(R.id.shareQQ).setOnClickListener(v -> share(SocializeMedia.QQ));
        panel.findViewById(R.id.shareQzone).setOnClickListener(v -> share(SocializeMedia.QZONE));
        panel.findViewById(R.id.shareSina).setOnClickListener(v -> share(SocializeMedia.SINA));
        // A null target is how share tells the circle choice apart from the platforms.
        panel.findViewById(R.id.shareCircle).setOnClickListener(v -> share(null));
        // Only pages that override onShareCircle get the circle button; other pages hide it with
        // GONE, so it takes no space.
        panel.findViewById(R.id.shareCircle).setVisibility(handlesCircle() ? View.VISIBLE : View.GONE);
        panel.findViewById(R.id.shareCancel).setOnClickListener(v -> dismissSharePanel());

        // The last argument makes the popup focusable, so while it is open it takes key and touch
        // input, including back.
        sharePanel = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT,
                fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // In full-screen mode the popup fills the page, so its translucent black background dims
        // the content; otherwise the background is transparent. A background is also what lets the
        // outside-touch setting below close the popup.
        sharePanel.setBackgroundDrawable(new ColorDrawable(fullScreen ? 0x99000000 : Color.TRANSPARENT));
        sharePanel.setOutsideTouchable(true);
        sharePanel.setAnimationStyle(R.style.PopWindowAnimStyleBottomSlide);
        sharePanel.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private boolean handlesCircle() {
        try {
            // getMethod returns the most derived public declaration, so its declaring class
            // differs from this base class exactly when a subclass overrides onShareCircle. The
            // catch is only there because getMethod declares the checked exception.
            return getClass().getMethod("onShareCircle", ShareData.class).getDeclaringClass() != BaseShareableActivity.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /**
     * target 为 null 表示工作圈
     */
    private void share(SocializeMedia target) {
        // Built before branching so the circle path and the listener callbacks all receive the
        // same object.
        ShareData shareData = new ShareData(this, target);
        if (target == null) {
            onShareCircle(shareData);
            return;
        }
        // The panel stays open while sharing runs; onShareComplete closes it when the listener
        // reports success or error.
        BiliShare.global().share(this, target, getShareContent(shareData, target), new SocializeListeners.ShareListener() {
            @Override
            public void onStart(SocializeMedia type) {
                Log.d("BaseShareableActivity", "share start: " + type);
            }

            @Override
            public void onSuccess(SocializeMedia type, int code) {
                onShareComplete(shareData, code);
            }

            @Override
            public void onError(SocializeMedia type, int code, Throwable error) {
                Log.e("BaseShareableActivity", "share failed: " + type, error);
                // Errors also end in onShareComplete, whose toast then reports failure because the
                // code is not the success code.
                onShareComplete(shareData, code);
            }
        });
    }

    /**
     * 选了工作圈
     */
    public void onShareCircle(ShareData shareData) {
        // dismissSharePanel is private, so an override that does not call super leaves the panel
        // open.
        dismissSharePanel();
    }

    /**
     * 分享结束，status 为 BiliShareStatusCode
     */
    public void onShareComplete(ShareData shareData, int status) {
        dismissSharePanel();
        // Any status other than the success code, such as an error code passed from onError, shows
        // the failure text.
        Toast.makeText(this, status == BiliShareStatusCode.ST_CODE_SUCCESSED ? "分享成功" : "分享失败", Toast.LENGTH_SHORT).show();
    }

    private void dismissSharePanel() {
        if (sharePanel != null && sharePanel.isShowing()) {
            sharePanel.dismiss();
        }
        // Cleared even when the popup was already closed, for instance by an outside touch, so the
        // field never holds a stale window.
        sharePanel = null;
    }

    @Override
    protected void onDestroy() {
        // Closes the popup before the activity goes, so its window is not left attached to a
        // destroyed activity.
        dismissSharePanel();
        super.onDestroy();
    }
}
