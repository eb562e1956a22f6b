/*
 * Implements the password model with one call to retrievePassword on ApiClient's apiService, and
 * applies RxSchedulers.applySchedulers so the presenter only has to subscribe.
 */
package garbezo.e_watch.ui.setpassword;

import rx.Observable;

import garbezo.e_watch.api.ApiClient;
import garbezo.e_watch.base.util.rx.RxSchedulers;
import garbezo.e_watch.data.entity.BaseResult;
import garbezo.e_watch.data.entity.RetrievePwdCommand;

public class SetPwdModel implements ISetPwdContract.ISetPwdModel {
    @Override
    public Observable<BaseResult> setPassword(RetrievePwdCommand command) {
        return ApiClient.getInstance().apiService.retrievePassword(command).compose(RxSchedulers.applySchedulers());
    }
}
