/*
 * Supplies the screen's two server calls as observables, and both go through
 * RxSchedulers.applySchedulers. The type query sends the shop UUID with the stored user id, access
 * token, server IP and the number 9000 as a string. The tape query sends a prepared command.
 */
package garbezo.e_watch.ui.recordview;

import rx.Observable;

import garbezo.e_watch.api.ApiClient;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.rx.RxSchedulers;
import garbezo.e_watch.data.entity.CCPTypeResult;
import garbezo.e_watch.data.entity.VideoTapeListCommand;
import garbezo.e_watch.data.entity.VideoTapeListResult;

public class RecordViewModel implements IRecordViewConstract.IRecordViewModel {
    @Override
    public Observable<CCPTypeResult> queryTypes(String shopUuid) {
        // Reads the stored login result twice and the server address once, so both must be saved
        // before this call.
        return ApiClient.getInstance().apiService.getCcpType(shopUuid,
                PreferenceStore.getLoginResult().mData.mUserID,
                PreferenceStore.getLoginResult().mData.mAccessToken,
                PreferenceStore.getServerAddress().getIp(),
                String.valueOf(9000))
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<VideoTapeListResult> queryVideoTapes(VideoTapeListCommand command) {
        return ApiClient.getInstance().apiService.getVideoTapeList(command)
                .compose(RxSchedulers.applySchedulers());
    }
}
