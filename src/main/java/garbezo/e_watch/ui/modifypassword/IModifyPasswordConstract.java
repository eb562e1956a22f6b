/*
 * Groups the contract of the password change screen: the view shows or hides loading and receives
 * either a server result or an error, the model returns an Observable result for a user ID and two
 * passwords, and the presenter base ties both types together.
 */
package garbezo.e_watch.ui.modifypassword;

import rx.Observable;

import garbezo.e_watch.base.BaseModel;
import garbezo.e_watch.base.BasePresenter;
import garbezo.e_watch.base.BaseView;
import garbezo.e_watch.data.entity.ModifyPasswordResult;

public interface IModifyPasswordConstract {
    interface IModifyPasswordView extends BaseView {
        void dismissLoading();

        void showModifyResult(ModifyPasswordResult result);

        void showLoading(String msg);

        void showError(Throwable t);
    }

    interface IModifyPasswordModel extends BaseModel {
        Observable<ModifyPasswordResult> modifyPassword(int userID, String oldPwd, String newPwd);
    }

    abstract class IModifyPasswordPresenter extends BasePresenter<IModifyPasswordModel, IModifyPasswordView> {
    }
}
