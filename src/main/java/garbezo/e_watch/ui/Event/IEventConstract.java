/*
 * Declares the contract linking the event screen's view, model and presenter. The view receives
 * upload and event-creation outcomes and toggles progress. The model returns observables for both
 * network calls. The presenter base ties a model type and a view type together through
 * BasePresenter.
 */
package garbezo.e_watch.ui.Event;

import okhttp3.MultipartBody;

import rx.Observable;

import garbezo.e_watch.base.BaseModel;
import garbezo.e_watch.base.BasePresenter;
import garbezo.e_watch.base.BaseView;
import garbezo.e_watch.data.entity.AddEventCommand;
import garbezo.e_watch.data.entity.AddEventResult;
import garbezo.e_watch.data.entity.CommonResult;

public interface IEventConstract {
    interface IEventView extends BaseView {
        void onUploadResult(CommonResult result);

        void onUploadError(Throwable error);

        void onAddEventResult(AddEventResult result);

        void onCreateEventError(Throwable error);

        void showProgress(String msg);

        void hideProgress();
    }

    interface IEventModel extends BaseModel {
        Observable<CommonResult> uploadPicture(MultipartBody.Part part, String mediaToken);

        Observable<AddEventResult> addEvent(AddEventCommand command);
    }

    abstract class IEventPresenter extends BasePresenter<IEventModel, IEventView> {
    }
}
