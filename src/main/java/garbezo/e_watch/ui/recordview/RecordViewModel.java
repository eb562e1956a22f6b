package garbezo.e_watch.ui.recordview;

import d.e_2;

import garbezo.e_watch.api.ApiClient;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.helper.RxSchedulers;
import garbezo.e_watch.data.entity.CCPTypeResult;
import garbezo.e_watch.data.entity.VideoTapeListCommand;
import garbezo.e_watch.data.entity.VideoTapeListResult;

public class RecordViewModel implements IRecordViewConstract.IRecordViewModel {
    @Override
    public e_2<CCPTypeResult> queryTypes(String shopUuid) {
        // User id, token and server IP are read from PreferenceStore on every call, so they follow
        // the latest login; the last argument is always the string "9000".
        return ApiClient.getInstance().apiService.queryTypes(shopUuid,
                PreferenceStore.getLoginResult().mData.mUserID,
                PreferenceStore.getLoginResult().mData.mAccessToken,
                PreferenceStore.getServerAddress().getIp(),
                String.valueOf(9000))
                .a(RxSchedulers.applySchedulers());
    }

    @Override
    public e_2<VideoTapeListResult> queryVideoTapes(VideoTapeListCommand command) {
        return ApiClient.getInstance().apiService.queryVideoTapes(command)
                .a(RxSchedulers.applySchedulers());
    }
}
