/*
 * Groups the model, view and presenter contracts for the dashboard, so the three pieces refer to
 * each other only through these types. The model returns one Observable per request. The view has
 * a success callback and an error callback for each request, plus toast and loading hooks. The
 * presenter base fixes its model and view types through BasePresenter's type parameters.
 */
package garbezo.e_watch.ui.main.fragment.dashboard;

import rx.Observable;

import garbezo.e_watch.base.BaseModel;
import garbezo.e_watch.base.BasePresenter;
import garbezo.e_watch.base.BaseView;
import garbezo.e_watch.data.entity.DashBoard2Result;
import garbezo.e_watch.data.entity.DashBoardResult;
import garbezo.e_watch.data.entity.FirstGrpResult;
import garbezo.e_watch.data.entity.GetH5UrlResult;

public interface IDashboardConstract {

    interface IDashboardModel extends BaseModel {

        /**
         * All four queries return Observables, so a request starts only when a caller subscribes.
         */
        Observable<DashBoardResult> queryDashBoard(int type, String startTime, String endTime, String brand);

        Observable<DashBoard2Result> queryDashBoard2(int type,String startTime,String endTime,String brand);

        Observable<GetH5UrlResult> queryH5Url(String mapKey);

        Observable<FirstGrpResult> queryBrands();
    }


    interface IDashboardView extends BaseView {

        /**
         * Each result type is paired with its own error callback, so a failure is reported per
         * request.
         */
        void showDashBoard(DashBoardResult result);

        void showError(Throwable error);

        void showDashBoard2(DashBoard2Result result);

        void showDashBoard2Error(Throwable error);

        void showH5Url(GetH5UrlResult result);

        void showMapError(Throwable error);

        /**
         * The presenter calls this when map or brand loading starts; hideLoading ends it on either
         * outcome.
         */
        void showToast(String msg);

        void hideLoading();

        void showBrands(FirstGrpResult result);

        void showBrandError(Throwable error);

    }


    abstract class IDashboardPresenter extends BasePresenter<IDashboardModel, IDashboardView> {
    }

}
