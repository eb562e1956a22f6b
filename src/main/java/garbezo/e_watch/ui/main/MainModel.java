/*
 * Supplies the main screen's network calls. Each method calls the shared ApiClient's apiService
 * and passes the result through RxSchedulers.applySchedulers(), so the presenter gets Observables
 * it can subscribe to directly. Nothing is cached in this class.
 */
package garbezo.e_watch.ui.main;

import rx.Observable;

import garbezo.e_watch.api.ApiClient;
import garbezo.e_watch.base.util.rx.RxSchedulers;
import garbezo.e_watch.data.entity.BaseResult;
import garbezo.e_watch.data.entity.CommonResult;
import garbezo.e_watch.data.entity.EditMobileTokenAndTypeCommand;
import garbezo.e_watch.data.entity.EventListCommand;
import garbezo.e_watch.data.entity.EventListResult;
import garbezo.e_watch.data.entity.UserGroupResult;

public class MainModel implements IMainConstract.IMainModel {
    @Override
    public Observable<UserGroupResult> getUserGroup(int userId, String token) {
        return ApiClient.getInstance().apiService.getUserGroup(userId, token).compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<CommonResult> uploadMobileToken(EditMobileTokenAndTypeCommand data) {
        return ApiClient.getInstance().apiService.editMobileTokenAndType(data).compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<EventListResult> getEventTipCount(int userId, String token) {
        // The request is built from constants only; the userId and token parameters are not used.
        // The presenter reads the badge count from the result's mRemark.
        return ApiClient.getInstance().apiService.getEventList(new EventListCommand(new EventListCommand.DataBean("0", 10, 1))).compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<BaseResult> getNoticeCount(int userId, String token, String lastLogin) {
        return ApiClient.getInstance().apiService.getTipCount(userId, token, lastLogin).compose(RxSchedulers.applySchedulers());
    }
}
