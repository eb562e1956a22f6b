package garbezo.e_watch.ui.main;

import d.e_2;

import garbezo.e_watch.base.BaseModel;
import garbezo.e_watch.base.BasePresenter;
import garbezo.e_watch.base.BaseView;
import garbezo.e_watch.data.entity.BaseResult;
import garbezo.e_watch.data.entity.CommonResult;
import garbezo.e_watch.data.entity.EditMobileTokenAndTypeCommand;
import garbezo.e_watch.data.entity.EventListResult;
import garbezo.e_watch.data.entity.UserGroupResult;

/**
 * Contract tying the main screen's model, view and presenter types together, so MainModel,
 * MainActivity and MainPresenter agree on one set of calls.
 */
public interface IMainConstract {
    interface IMainModel extends BaseModel {
        e_2<UserGroupResult> getUserGroup(int userId, String token);

        e_2<BaseResult> getNoticeCount(int userId, String token, String lastLogin);

        e_2<CommonResult> uploadMobileToken(EditMobileTokenAndTypeCommand data);

        e_2<EventListResult> getEventTipCount(int userId, String token);
    }

    /**
     * Each model request has a success callback and a matching error callback here. showTipCount
     * receives a count the presenter has already parsed.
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

    abstract class IMainPresenter extends BasePresenter<IMainModel, IMainView> {
    }
}
