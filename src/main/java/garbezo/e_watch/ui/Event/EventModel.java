package garbezo.e_watch.ui.Event;

import b.w;

import d.e_2;

import garbezo.e_watch.api.ApiClient;
import garbezo.e_watch.api.LegacyApiClient;
import garbezo.e_watch.base.util.rx.RxSchedulers;
import garbezo.e_watch.data.entity.AddEventCommand;
import garbezo.e_watch.data.entity.AddEventResult;
import garbezo.e_watch.data.entity.CommonResult;

/**
 * Events go through ApiClient. Picture uploads go through LegacyApiClient and need the media
 * token. Both apply the shared RxSchedulers setup.
 */
public class EventModel implements IEventConstract.IEventModel {
    @Override
    public e_2<AddEventResult> addEvent(AddEventCommand command) {
        return ApiClient.getInstance().apiService.addEvent(command)
                .a(RxSchedulers.applySchedulers());
    }

    @Override
    public e_2<CommonResult> uploadPicture(w.b_2 part, String token) {
        return LegacyApiClient.getInstance().uploadService.uploadPicture(part, token)
                .a(RxSchedulers.applySchedulers());
    }
}
