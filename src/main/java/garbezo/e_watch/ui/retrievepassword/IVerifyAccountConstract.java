/*
 * Defines the contract for checking whether an account is accepted: the model returns an
 * Observable of BaseResult for an account, the presenter subscribes to it, and the view receives
 * either the result or the error.
 */
package garbezo.e_watch.ui.retrievepassword;

import rx.Observable;

import garbezo.e_watch.base.BaseModel;
import garbezo.e_watch.base.BasePresenter;
import garbezo.e_watch.base.BaseView;
import garbezo.e_watch.data.entity.BaseResult;

public interface IVerifyAccountConstract {

    interface IVerifyAccountModel extends BaseModel {

        // 请求验证账号
        Observable<BaseResult> requestVerifyAccount(String account);
    }

    interface IVerifyAccountView extends BaseView {

        // 验证账号结果
        void onVerifyResult(BaseResult result);

        // 错误信息
        void onVerifyError(Throwable error);
    }

    abstract class VerifyAccountPresenter extends BasePresenter<IVerifyAccountModel, IVerifyAccountView> {

        abstract void verifyAccount(String account);
    }
}
