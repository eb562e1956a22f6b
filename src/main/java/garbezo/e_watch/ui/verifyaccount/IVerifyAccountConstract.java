/*
 * Declares the account-verification screen's contract. The model maps an account name to a request
 * Observable, the presenter subscribes to it, and the view is told either the result or the error.
 */
package garbezo.e_watch.ui.verifyaccount;

import rx.Observable;

import garbezo.e_watch.base.BaseModel;
import garbezo.e_watch.base.BasePresenter;
import garbezo.e_watch.base.BaseView;
import garbezo.e_watch.data.entity.BaseResult;

public interface IVerifyAccountConstract {
    interface IVerifyAccountView extends BaseView {
        void showVerifyResult(BaseResult baseResult);

        void showVerifyError(Throwable e);
    }

    interface IVerifyAccountModel extends BaseModel {
        Observable<BaseResult> verifyAccount(String account);
    }

    /**
     * Package-private abstract presenter; the concrete subclass in this package implements
     * verifyAccount.
     */
    abstract class VerifyAccountPresenter extends BasePresenter<IVerifyAccountModel, IVerifyAccountView> {
        abstract void verifyAccount(String account);
    }
}
