/*
 * Declares the login contract that ties model, view and presenter together: the model returns an
 * Observable login result for a server URL and credentials, the view gets auto-login, result and
 * error callbacks, and the presenter binds the two.
 */
package garbezo.e_watch.ui.login;

import rx.Observable;

import garbezo.e_watch.base.BaseModel;
import garbezo.e_watch.base.BasePresenter;
import garbezo.e_watch.base.BaseView;
import garbezo.e_watch.data.entity.LoginResult;

public interface ILoginConstract {
    interface ILoginModel extends BaseModel {
        Observable<LoginResult> login(String url, String userName, String password);
     }

    interface ILoginView extends BaseView {
        void autoLogin();
        void onLoginResult(LoginResult userReturn);
        void onLoginError(Throwable error);
    }


    abstract class ILoginPresenter extends BasePresenter<ILoginModel, ILoginView> {

    }
}
