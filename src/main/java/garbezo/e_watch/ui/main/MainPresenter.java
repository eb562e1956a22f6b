/*
 * Drives the main screen. onStart fires three requests in order: notices, user group and event tip
 * count. It then listens for push_token events. Each request reads the user id and access token
 * from the saved login result at call time and subscribes through the model. It passes the result
 * or error to the matching view callback, and each subscription is registered with the shared
 * subscriptions holder. A received push token goes to the view, which calls back into
 * uploadMobileToken.
 */
package garbezo.e_watch.ui.main;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.data.entity.EditMobileTokenAndTypeCommand;

public class MainPresenter extends IMainConstract.IMainPresenter {
    @Override
    public void onStart() {
        loadNotice();
        loadUserGroup();
        loadTipCount();
        // The cast assumes every push_token event carries a String; any other type throws
        // ClassCastException inside the handler.
        subscriptions.subscribe("push_token", object -> view.onPushTokenReceived((String) object));
    }

    private void loadTipCount() {
        // A null or empty mRemark counts as 0, and non-numeric text throws inside the success
        // handler. Failures go only to Logger.d, never to the view.
        subscriptions.add(model.getEventTipCount(PreferenceStore.getLoginResult().mData.mUserID, PreferenceStore.getLoginResult().mData.mAccessToken)
                .subscribe(result -> view.showTipCount(TextUtils.isEmpty(result.mRemark) ? 0 : Integer.parseInt(result.mRemark)), e -> {
                    Logger.d(e.getMessage());
                }));
    }

    public void loadUserGroup() {
        subscriptions.add(model.getUserGroup(PreferenceStore.getLoginResult().mData.mUserID, PreferenceStore.getLoginResult().mData.mAccessToken)
                .subscribe(result -> view.showUserGroup(result),
                        e -> view.onUserGroupError(e)));
    }

    public void uploadMobileToken(String regId, String brand) {
        subscriptions.add(model.uploadMobileToken(new EditMobileTokenAndTypeCommand(regId, brand))
                .subscribe(result -> view.onTokenUploaded(result),
                        e -> view.onTokenUploadError(e)));
    }

    public void loadNotice() {
        String lastLogin = PreferenceStore.getLoginResult().mData.mLastLogin;
        subscriptions.add(model.getNoticeCount(PreferenceStore.getLoginResult().mData.mUserID, PreferenceStore.getLoginResult().mData.mAccessToken, lastLogin)
                .subscribe(result -> view.showNotice(result),
                        e -> view.onNoticeError(e)));
    }
}
