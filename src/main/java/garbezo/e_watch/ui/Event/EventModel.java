/*
 * Supplies the two network calls behind the event screen. One creates an event through the main
 * API client; the other uploads a multipart picture with a token through the legacy upload
 * service. Both observables receive the shared scheduler transform before they are returned.
 */
package garbezo.e_watch.ui.Event;

import okhttp3.MultipartBody;

import rx.Observable;

import garbezo.e_watch.api.ApiClient;
import garbezo.e_watch.api.LegacyApiClient;
import garbezo.e_watch.base.util.rx.RxSchedulers;
import garbezo.e_watch.data.entity.AddEventCommand;
import garbezo.e_watch.data.entity.AddEventResult;
import garbezo.e_watch.data.entity.CommonResult;

public class EventModel implements IEventConstract.IEventModel {
    @Override
    public Observable<AddEventResult> addEvent(AddEventCommand command) {
        return ApiClient.getInstance().apiService.addEvent(command)
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<CommonResult> uploadPicture(MultipartBody.Part part, String token) {
        return LegacyApiClient.getInstance().uploadService.uploadFile(part, token)
                .compose(RxSchedulers.applySchedulers());
    }
}
