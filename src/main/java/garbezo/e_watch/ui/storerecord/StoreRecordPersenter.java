/*
 * Runs the store record screen. When it starts, it loads the CCP list for the view's store. It
 * also uploads video parts and adds CCP entries through the model, and relays upload progress and
 * outcomes over named channels on the inherited subscriptions object. Each network call shows a
 * message when it is subscribed, then calls hideLoading before handing its result or error to the
 * view.
 */
package garbezo.e_watch.ui.storerecord;

import okhttp3.MultipartBody;

import garbezo.e_watch.base.util.helper.CCPUploadArgs;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.data.entity.AddCCPCommand;
import garbezo.e_watch.data.entity.AddCCPResult;
import garbezo.e_watch.data.entity.CCPListResult;
import garbezo.e_watch.data.entity.UpLoadVideoResult;

import java.util.List;

public class StoreRecordPersenter extends IStoreRecordConstract.IStoreRecordPersenter{

    public void uploadVideo(String storeId, List<MultipartBody.Part> map) {
        // The media token comes from the stored login result.
        subscriptions.add(model.uploadVideo(storeId, PreferenceStore.getLoginResult().mConfig.mMediaToken,map).doOnSubscribe(() -> {
            view.showMessage("文件上传中...");
        }).subscribe((UpLoadVideoResult result) -> {
            view.hideLoading();
            view.showUploadResult(result);
        }, (Throwable e) -> {
            view.hideLoading();
            view.showUploadError(e);
        }));
    }

    public void loadCCPList(String storeId) {
        // User id and access token come from the stored login result and the IP from the stored
        // server address; the port is fixed at 9000 and passed as text.
        subscriptions.add(model.getCCPList(storeId,PreferenceStore.getLoginResult().mData.mUserID,
                PreferenceStore.getLoginResult().mData.mAccessToken, PreferenceStore.getServerAddress().getIp(),
                String.valueOf(9000))
                .doOnSubscribe(() -> {
                    view.showMessage("正在请求数据");
                })
                .subscribe((CCPListResult result) ->{
                    // Saved before it is shown, so the stored copy matches what the view displays.
                    PreferenceStore.saveCCPList(result);
                    view.hideLoading();
                    view.showCCPList(result);
                }, (Throwable e) -> {
                    view.hideLoading();
                    view.showError(e);
                }));
    }

    public void addCCP(CCPUploadArgs.CCPUploadItem item) {
        subscriptions.add(model.addCCP(new AddCCPCommand(item)).doOnSubscribe(() -> {
            view.showMessage("上传文件信息");
        }).subscribe((AddCCPResult result) -> {
            view.hideLoading();
            view.showAddCCPResult(result);
        }, (Throwable e) -> {
            view.hideLoading();
            view.showAddCCPError(e);
        }));
    }

    @Override
    public void onStart() {
        // Loads the list first, then registers handlers on four named channels that the post
        // methods below publish to.
        loadCCPList(view.getStoreId());
	    subscriptions.subscribe("update_uploadvideo", o -> view.refreshUpload());
        // The payload is cast to int, so anything posted on this channel must be an Integer;
        // postProgress autoboxes its argument.
        subscriptions.subscribe("control_progress",o -> view.showProgress((int)o));
        subscriptions.subscribe("upload_success",o -> view.showUploadResult((UpLoadVideoResult) o));
        subscriptions.subscribe("upload_failure",o -> view.showUploadError((Throwable) o));

    }

	/**
	 * The empty string is only a signal; the handler ignores it and calls view.refreshUpload.
	 */
	public void refreshUpload() {
		subscriptions.post("update_uploadvideo", "");
	}

    public void postProgress(int percent) {
        subscriptions.post("control_progress",percent);
    }

    public void postUploadSuccess(UpLoadVideoResult result) {
        subscriptions.post("upload_success",result);
    }

    public void postUploadFailure(Throwable e) {
        subscriptions.post("upload_failure",e);
    }

    public void postStoreUpdate(String storeId) {
        subscriptions.post("update_storeitem",storeId);
    }
}
