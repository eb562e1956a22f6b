/*
 * Defines the main screen's model, view and presenter contract. The model returns Observables for
 * the user group, notice count, token upload and event tip count. The view gets each result
 * through a matching callback, and also receives incoming push tokens.
 */
package garbezo.e_watch.ui.main;

import rx.Observable;

import garbezo.e_watch.base.BaseModel;
import garbezo.e_watch.base.BasePresenter;
import garbezo.e_watch.base.BaseView;
import garbezo.e_watch.data.entity.BaseResult;
import garbezo.e_watch.data.entity.CommonResult;
import garbezo.e_watch.data.entity.EditMobileTokenAndTypeCommand;
import garbezo.e_watch.data.entity.EventListResult;
import garbezo.e_watch.data.entity.UserGroupResult;

public interface IMainConstract {
    interface IMainModel extends BaseModel {
        Observable<UserGroupResult> getUserGroup(int userId, String token);

        Observable<BaseResult> getNoticeCount(int userId, String token, String lastLogin);

        Observable<CommonResult> uploadMobileToken(EditMobileTokenAndTypeCommand data);

        Observable<EventListResult> getEventTipCount(int userId, String token);
    }

    /**
     * Every request except the tip count has a matching error callback. onPushTokenReceived is the
     * one callback not tied to a model request.
     */
    interface IMainView extends BaseView {
        void showUserGroup(UserGroupResult result);

        void showNotice(BaseResult result);

        void onTokenUploaded(CommonResult result);

        void onUserGroupError(Throwable t);

        void onNoticeError(Throwable e);

        void onTokenUploadError(Throwable e);

        void onPushTokenReceived(String token );

        void showTipCount(int count);
    }

    /**
     * Concrete presenters extend this, so BasePresenter is typed with this screen's model and view
     * interfaces.
     */
    abstract class IMainPresenter extends BasePresenter<IMainModel, IMainView> {
    }
}
