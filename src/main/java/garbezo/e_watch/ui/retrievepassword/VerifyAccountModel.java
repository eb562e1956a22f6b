package garbezo.e_watch.ui.retrievepassword;

import d.e_2;

import garbezo.e_watch.api.ApiClient;
import garbezo.e_watch.base.util.rx.RxSchedulers;
import garbezo.e_watch.data.entity.BaseResult;

public class VerifyAccountModel implements IVerifyAccountConstract.IVerifyAccountModel {

    @Override
    public e_2<BaseResult> requestVerifyAccount(String account) {

        return ApiClient.getInstance().apiService
                .checkAccount(account)
                .a(RxSchedulers.applySchedulers());
    }
}
