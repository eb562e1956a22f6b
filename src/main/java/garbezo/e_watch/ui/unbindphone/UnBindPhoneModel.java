/*
 * Builds the unbind request. It passes the phone number, the stored login's user id and the access
 * token to the API service, then applies the shared scheduler transformer before returning the
 * Observable.
 */
package garbezo.e_watch.ui.unbindphone;

import rx.Observable;

import garbezo.e_watch.api.ApiClient;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.rx.RxSchedulers;
import garbezo.e_watch.data.entity.BaseResult;

public class UnBindPhoneModel implements IUnBindPhoneConstract.IUnBindPhoneModel {
    @Override
    public Observable<BaseResult> unbindPhone(String phoneNumber) {
        // Relies on a stored login result with its data present. The store is read once for each
        // of the two fields.
        return ApiClient.getInstance().apiService.unbindPhone(phoneNumber,
                PreferenceStore.getLoginResult().mData.mUserID,PreferenceStore.getLoginResult().mData.mAccessToken)
                .compose(RxSchedulers.applySchedulers());
    }
}
