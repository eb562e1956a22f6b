/*
 * Looks up the nine views that ReplyActivity uses and assigns them to its fields, with each lookup
 * requiring the view to exist and to have the expected type. No listeners are attached here;
 * ReplyActivity sets its own click handlers in initData. unbind clears every assigned field and
 * may be called only once.
 */
package garbezo.e_watch.ui.main.fragment.eventcenter.reply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garbezo.e_watch.R;

public class ReplyActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null afterwards marks the binding as already released.
     */
    private ReplyActivity target;

    @UiThread
    public ReplyActivity_ViewBinding(ReplyActivity target, View source) {
        this.target = target;

        target.mShopName = Utils.findRequiredViewAsType(source, R.id.shopName, "field 'mShopName'", TextView.class);
        // The ImageView that also acts as the button for the larger-picture popup in
        // ReplyActivity.onClick.
        target.mPic = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mPic'", ImageView.class);
        target.mVideoName = Utils.findRequiredViewAsType(source, R.id.videoName, "field 'mVideoName'", TextView.class);
        target.mCheckType = Utils.findRequiredViewAsType(source, R.id.checkType, "field 'mCheckType'", TextView.class);
        target.mEventDes = Utils.findRequiredViewAsType(source, R.id.eventDes, "field 'mEventDes'", TextView.class);
        target.mPublishDate = Utils.findRequiredViewAsType(source, R.id.publishDate, "field 'mPublishDate'", TextView.class);
        target.mReplyMsg = Utils.findRequiredViewAsType(source, R.id.et_replyMsg, "field 'mReplyMsg'", EditText.class);
        // The submit button; its click starts the reply request, and a successful response closes
        // the activity.
        target.mCommit = Utils.findRequiredViewAsType(source, R.id.sure, "field 'mCommit'", Button.class);
        target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReplyActivity target = this.target;
        // The target is read into a local and cleared first, so a repeated unbind fails at this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to views of the released layout.
        target.mShopName = null;
        target.mPic = null;
        target.mVideoName = null;
        target.mCheckType = null;
        target.mEventDes = null;
        target.mPublishDate = null;
        target.mReplyMsg = null;
        target.mCommit = null;
        target.mCancel = null;
    }
}
