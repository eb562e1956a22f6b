/*
 * Builds the dashboard's network requests through the shared API client and returns them as
 * Observables with the app's scheduler transform applied. The two statistics queries wrap their
 * four arguments in the same command object. The map URL and brand queries take the user ID and
 * access token from the stored login result, so a login result with data must be saved before they
 * are called. No request runs until a caller subscribes.
 */
package garbezo.e_watch.ui.main.fragment.dashboard;

import rx.Observable;

import garbezo.e_watch.api.ApiClient;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.rx.RxSchedulers;
import garbezo.e_watch.data.entity.DashBoard2Result;
import garbezo.e_watch.data.entity.DashBoardResult;
import garbezo.e_watch.data.entity.FirstGrpResult;
import garbezo.e_watch.data.entity.GetH5UrlResult;
import garbezo.e_watch.data.entity.ShopStatisticCommand;

public class DashboardModel implements IDashboardConstract.IDashboardModel {

    @Override
    public Observable<DashBoardResult> queryDashBoard(int type, String startTime, String endTime, String brand) {
        // The request body is built the same way as in queryDashBoard2; only the API method and
        // the result type differ.
        return ApiClient.getInstance().apiService
                .getDashBoard(new ShopStatisticCommand(new ShopStatisticCommand.DataBean(type, startTime, endTime, brand)))
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<DashBoard2Result> queryDashBoard2(int type, String startTime, String endTime, String brand) {
        return ApiClient.getInstance().apiService
                .getDashBoard2(new ShopStatisticCommand(new ShopStatisticCommand.DataBean(type, startTime, endTime, brand)))
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<GetH5UrlResult> queryH5Url(String mapKey) {
        // The login result is read for the user ID and token, and mapKey is passed through as the
        // third argument.
        return ApiClient.getInstance().apiService
                .getH5Url(PreferenceStore.getLoginResult().mData.mUserID, PreferenceStore.getLoginResult().mData.mAccessToken, mapKey)
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<FirstGrpResult> queryBrands() {
         // Takes no parameters: the only inputs are the logged-in user's ID and access token.
         return ApiClient.getInstance().apiService
                 .getFirstGroup(PreferenceStore.getLoginResult().mData.mUserID, PreferenceStore.getLoginResult().mData.mAccessToken)
                 .compose(RxSchedulers.applySchedulers());

    }
}
