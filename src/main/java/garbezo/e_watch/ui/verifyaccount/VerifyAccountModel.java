/*
 * Sends the account name to the API service's user check and applies the shared scheduler
 * transformer. It returns the Observable for the presenter to subscribe to.
 */
package garbezo.e_watch.ui.verifyaccount;

import rx.Observable;

import garbezo.e_watch.api.ApiClient;
import garbezo.e_watch.base.util.rx.RxSchedulers;
import garbezo.e_watch.data.entity.BaseResult;

public class VerifyAccountModel implements IVerifyAccountConstract.IVerifyAccountModel {
    @Override
    public Observable<BaseResult> verifyAccount(String account) {
        return ApiClient.getInstance().apiService.judgeUser(account)
                      .compose(RxSchedulers.applySchedulers());
    }
}
