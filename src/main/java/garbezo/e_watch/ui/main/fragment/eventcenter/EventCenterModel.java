/*
 * Model for the event center. Each method wraps one ApiClient service call and composes it with
 * RxSchedulers.applySchedulers(), then returns the Observable for the presenter to subscribe to.
 * fetchStatisticUrl also adds the stored login's user id and access token to its request.
 */
package garbezo.e_watch.ui.main.fragment.eventcenter;

import rx.Observable;

import garbezo.e_watch.api.ApiClient;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.rx.RxSchedulers;
import garbezo.e_watch.data.entity.CommonResult;
import garbezo.e_watch.data.entity.EventAddMessageCommand;
import garbezo.e_watch.data.entity.EventListCommand;
import garbezo.e_watch.data.entity.EventListResult;
import garbezo.e_watch.data.entity.GetH5UrlResult;

/**
 * fetchEvents serves every event list load. Only the page fields in the command differ.
 */
public class EventCenterModel implements IEventCenterConstract.IEventCenterModel {
    @Override
    public Observable<EventListResult> fetchEvents(EventListCommand command) {
        return ApiClient.getInstance().apiService
                .getEventList(command)
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<CommonResult> addEventMessage(EventAddMessageCommand command) {
        return ApiClient.getInstance().apiService
                .addEventMessage(command)
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<GetH5UrlResult> fetchStatisticUrl(String type) {
        // The user id and token are read from PreferenceStore.getLoginResult() on each call, so a
        // newer stored login is used on the next request.
        return ApiClient.getInstance().apiService
                .getH5Url(PreferenceStore.getLoginResult().mData.mUserID,
                        PreferenceStore.getLoginResult().mData.mAccessToken,
                        type)
                .compose(RxSchedulers.applySchedulers());
    }
}
