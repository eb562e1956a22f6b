/*
 * Declares the contract for the patrol recording screen: a model that returns Rx observables for
 * the type and tape queries, a view that shows results, loading state and errors, and an abstract
 * presenter tied to both.
 */
package garbezo.e_watch.ui.recordview;

import rx.Observable;

import garbezo.e_watch.base.BaseModel;
import garbezo.e_watch.base.BasePresenter;
import garbezo.e_watch.base.BaseView;
import garbezo.e_watch.data.entity.CCPTypeResult;
import garbezo.e_watch.data.entity.VideoTapeListCommand;
import garbezo.e_watch.data.entity.VideoTapeListResult;

/**
 * 巡查拍摄播放操作接口
 */
public interface IRecordViewConstract {

    interface IRecordViewModel extends BaseModel {
        /**
         * Emits the category result for one shop UUID. The presenter passes it to showTypes, or
         * passes its error to showTypeError.
         */
        Observable<CCPTypeResult> queryTypes(String shopUuid);

        Observable<VideoTapeListResult> queryVideoTapes(VideoTapeListCommand command);
    }

    interface IRecordViewView extends BaseView {
        String getShopUuid();

        void showLoading(String strTip);

        void hideLoading();

        void showTypes(CCPTypeResult result);

        void showTypeError(Throwable throwable);

        void showVideoTapes(VideoTapeListResult result);

        void showVideoTapeError(Throwable throwable);
    }

    abstract class IRecordViewPersenter extends BasePresenter<IRecordViewModel, IRecordViewView> {
    }
}
