/*
 * Builds the report screen's network requests through the shared ApiClient service and applies
 * RxSchedulers.applySchedulers to each, so callers only subscribe. The items and H5 requests send
 * the stored login's user id and access token; the statistic request sends only a command body.
 */
package garbezo.e_watch.ui.main.fragment.reportform;

import rx.Observable;

import garbezo.e_watch.api.ApiClient;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.rx.RxSchedulers;
import garbezo.e_watch.data.entity.CCPItemResult;
import garbezo.e_watch.data.entity.GetH5UrlResult;
import garbezo.e_watch.data.entity.ShopStatisticCommand;
import garbezo.e_watch.data.entity.ShopStatisticMainResult;

public class ReportFormModel implements IReportFormConstract.IReportFormModel {

    public ReportFormModel() {

    }

    //查询商品
    @Override
    public Observable<CCPItemResult> queryItems(int mode) {
        // The login result and its mData are read when this method is called, not on subscribe. If
        // either is missing, it throws before any Observable exists.
        return ApiClient.getInstance().apiService
                .getCcpItem(PreferenceStore.getLoginResult().mData.mUserID,
                        PreferenceStore.getLoginResult().mData.mAccessToken,mode)
                .compose(RxSchedulers.applySchedulers());
    }

    //获取门店详情
    @Override
    public Observable<ShopStatisticMainResult> queryShopStatistic(int groupId,String strStartDate,String strEndDate,String ccpIDs) {
        // The group, date range and project ids are sent together inside one command body, not
        // as separate request arguments.
        return ApiClient.getInstance().apiService
                .getShopStatisticMain(new ShopStatisticCommand(new ShopStatisticCommand.DataBean(groupId,strStartDate,strEndDate,ccpIDs)))
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<GetH5UrlResult> queryH5Url(String data) {
        return ApiClient.getInstance().apiService
                .getH5Url(PreferenceStore.getLoginResult().mData.mUserID,
                        PreferenceStore.getLoginResult().mData.mAccessToken,data)
                .compose(RxSchedulers.applySchedulers());
    }


}
