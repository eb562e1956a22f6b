/*
 * Drives the screen's two requests: onStart loads types for the view's shop UUID, and the activity
 * calls queryVideoTapes when an item tile is tapped. Each request shows a loading tip on subscribe
 * and routes its result or error back to the view.
 */
package garbezo.e_watch.ui.recordview;

import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.data.entity.VideoTapeListCommand;

/**
 * 巡查拍摄操作P层逻辑实现
 */
public class RecordViewPersenter extends IRecordViewConstract.IRecordViewPersenter {
    @Override
    public void onStart() {
        String storeId = view.getShopUuid();
        loadTypes(storeId);
    }

    public void loadTypes(String storeId) {
        // The subscription is kept in subscriptions. The first callback shows the tip, and both
        // outcome callbacks hide it before they notify the view.
        subscriptions.add(model.queryTypes(storeId)
                .doOnSubscribe(() -> {
                    view.showLoading("正在加载类型");
                })
                .subscribe(rsp -> {
                    view.hideLoading();
                    // The raw reply is stored before the view sees it, whatever its code.
                    PreferenceStore.saveCCPType(rsp);
                    view.showTypes(rsp);
                }, throwable -> {
                    view.hideLoading();
                    view.showTypeError(throwable);
                }));
    }

    /**
     * typeId is the id of the tapped ITEM tile and is sent with the logged-in user's id.
     */
    public void queryVideoTapes(String storeId, int typeId) {
        subscriptions.add(model.queryVideoTapes(
                new VideoTapeListCommand(
                        storeId,
                        typeId,
                        PreferenceStore.getLoginResult().mData.mUserID))
                .doOnSubscribe(() -> {
                    view.showLoading("正在查询信息...");
                })
                .subscribe(rsp -> {
                    view.hideLoading();
                    view.showVideoTapes(rsp);
                }, throwable -> {
                    view.hideLoading();
                    view.showVideoTapeError(throwable);
                }));
    }
}
