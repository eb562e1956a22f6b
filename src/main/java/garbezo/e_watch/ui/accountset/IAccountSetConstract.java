/*
 * Groups the three roles of the account settings screen: the view callbacks, the model's
 * Observable-returning requests, and an abstract presenter base that fixes BasePresenter's model
 * and view types to these two interfaces. Each model request has a matching pair of view
 * callbacks, one for its result and one for the Throwable it fails with.
 */
package garbezo.e_watch.ui.accountset;

import rx.Observable;

import garbezo.e_watch.base.BaseModel;
import garbezo.e_watch.base.BasePresenter;
import garbezo.e_watch.base.BaseView;
import garbezo.e_watch.data.entity.EditShopConfigCommand;
import garbezo.e_watch.data.entity.EditShopConfigResult;
import garbezo.e_watch.data.entity.EditUserCommand;
import garbezo.e_watch.data.entity.EditUserResult;
import garbezo.e_watch.data.entity.GetPositionResult;
import garbezo.e_watch.data.entity.GetUserInfoResult;

public interface IAccountSetConstract {

    public interface IAccountSetView extends BaseView {
        /**
         * The presenter calls this with a message before the position request and the user-edit
         * submission, and pairs it with hideLoading in both outcomes.
         */
        void showLoading (String msg);

        void hideLoading ();

        void showPosition (GetPositionResult getPositionResult);

        void showPositionError (Throwable throwable);

        void showUserInfo (GetUserInfoResult getUserInfoResult);

        void showUserInfoError (Throwable throwable);

        /**
         * The presenter passes the submitted user name as userName.
         */
        void showUserResult (EditUserResult editUserResult, String userName);

        void showUserError (Throwable throwable);

        void showShopConfigResult (EditShopConfigResult editShopConfigResult);

        void showShopConfigError (Throwable throwable);
    }

    public interface IAccountSetModel extends BaseModel {
        Observable<GetUserInfoResult> getUserInfo (int userId, String access_token);
        Observable<EditShopConfigResult> editShopConfig (EditShopConfigCommand shopConfig);
        Observable<EditUserResult> editUser (EditUserCommand editUserCommand);
        Observable<GetPositionResult> getPosition (int userId, String access_token);
    }

    public abstract class IAccountSetPresenter extends BasePresenter<IAccountSetModel, IAccountSetView> {

    }
}
