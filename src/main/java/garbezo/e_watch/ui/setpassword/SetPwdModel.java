package garbezo.e_watch.ui.setpassword;

import d.e_2;

import garbezo.e_watch.api.ApiClient;
import garbezo.e_watch.base.util.common.RxSchedulers;
import garbezo.e_watch.data.entity.BaseResult;
import garbezo.e_watch.data.entity.RetrievePwdCommand;

public class SetPwdModel implements ISetPwdContract.ISetPwdModel {
    @Override
    public e_2<BaseResult> setPassword(RetrievePwdCommand command) {
        return ApiClient.getInstance().apiService.retrievePassword(command).a(RxSchedulers.ioMain());
    }
}
