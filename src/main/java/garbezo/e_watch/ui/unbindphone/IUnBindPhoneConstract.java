/*
 * Declares the phone-unbinding screen's contract: the model turns a phone number into a request
 * Observable, the presenter subscribes to it, and the view receives either the server result or
 * the error.
 */
package garbezo.e_watch.ui.unbindphone;

import rx.Observable;

import garbezo.e_watch.base.BaseModel;
import garbezo.e_watch.base.BasePresenter;
import garbezo.e_watch.base.BaseView;
import garbezo.e_watch.data.entity.BaseResult;

public interface IUnBindPhoneConstract {
    interface IUnBindPhoneView extends BaseView {
        void onUnbindResult(BaseResult baseResult);

        void onUnbindError(Throwable e);
    }

    interface IUnBindPhoneModel extends BaseModel {
        Observable<BaseResult> unbindPhone(String phoneNumber);
    }

    public abstract class UnBindPhonePresenter extends BasePresenter<IUnBindPhoneModel, IUnBindPhoneView> {
        /**
         * Package-private, so only classes in this package can call or implement it.
         */
        abstract void unbindPhone(String phoneNumber);
    }
}
