package garbezo.e_watch.ui.verifyaccount;

import d.e_2;

import garbezo.e_watch.api.ApiClient;
import garbezo.e_watch.base.util.rx.RxSchedulers;
import garbezo.e_watch.data.entity.BaseResult;

public class VerifyAccountModel implements IVerifyAccountConstract.IVerifyAccountModel {
    @Override
    public e_2<BaseResult> verifyAccount(String account) {
        return ApiClient.getInstance().apiService.verifyAccount(account)
                      .a(RxSchedulers.ioToMain());
    }
}
