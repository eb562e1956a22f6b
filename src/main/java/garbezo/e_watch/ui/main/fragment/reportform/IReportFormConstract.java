/*
 * Declares the report screen's contract. The model returns RxJava Observables for project items,
 * shop statistics and an H5 page address. The view receives each result or error through its own
 * callback, plus progress show and hide calls.
 */
package garbezo.e_watch.ui.main.fragment.reportform;

import rx.Observable;

import garbezo.e_watch.base.BaseModel;
import garbezo.e_watch.base.BasePresenter;
import garbezo.e_watch.base.BaseView;
import garbezo.e_watch.data.entity.CCPItemResult;
import garbezo.e_watch.data.entity.GetH5UrlResult;
import garbezo.e_watch.data.entity.ShopStatisticMainResult;

public interface IReportFormConstract {


    interface IReportFormModel extends BaseModel {

        Observable<CCPItemResult> queryItems(int mode);

        /**
         * Dates travel as strings and the project ids as one ccpIDs string, which the model
         * forwards unchanged.
         */
        Observable<ShopStatisticMainResult> queryShopStatistic(int groupId,String strStartDate,String strEndDate,String ccpIDs);

        //h5统计页面链接
        Observable<GetH5UrlResult> queryH5Url(String data);
    }

    interface IReportFormView extends BaseView {

        void showProgress(String message);

        void hideProgress();

        //商品回调方法
        void showItems(CCPItemResult data);

        //统计回调方法
        void showStatistic(ShopStatisticMainResult data,String ccpIDs);

        //网页地址回调方法
        void openH5Url(GetH5UrlResult data);

        //获取商品数据异常回调函数
        void showItemsError(Throwable throwable);

        //获取门店详情异常
        void showDetailError(Throwable throwable);

        //获取网页地址异常
        void showH5UrlError(Throwable throwable);
    }

    abstract class IReportPresenter extends BasePresenter<IReportFormModel, IReportFormView> {
    }
}
