package garbezo.e_watch.ui.main.fragment.storelist;

import rx.Observable;

import garbezo.e_watch.base.BaseModel;
import garbezo.e_watch.base.BasePresenter;
import garbezo.e_watch.base.BaseView;
import garbezo.e_watch.data.entity.CommonResult;
import garbezo.e_watch.data.entity.EditShopConfigCommand;
import garbezo.e_watch.data.entity.EditShopConfigResult;
import garbezo.e_watch.data.entity.GroupListResult;
import garbezo.e_watch.data.entity.QueryStoreCommand;
import garbezo.e_watch.data.entity.QueryStoreResult;
import garbezo.e_watch.data.entity.UserGroupResult;

/**
 * Contract tying the store list view, model and presenter together. Each request kind has its own
 * success and error callback on the view, so failures can be told apart.
 */
public interface IStoreListConstract {
    /**
     * Callbacks the presenter drives. Refresh, progress and loading callbacks are separate from
     * the result callbacks and are called alongside them.
     */
    interface IStoreListView extends BaseView {

        /**
         * 加载（刷新）门店列表
         */
        void onStoresLoaded(QueryStoreResult result);

        /**
         * 停止下拉刷新
         */
        void onRefreshFinished();

        /**
         * 加载失败
         */
        void onLoadStoresError(Throwable e);

        /**
         * 加载完成
         */
        void onGroupListLoaded(GroupListResult result);

        /**
         * 加载失败
         */
        void onGroupListError(Throwable e);

        /**
         * 根据关键字搜索门店成功
         */
        void onStoresSearched(QueryStoreResult result);

        /**
         * 搜索出错
         */
        void onSearchError(Throwable e);

        /**
         * 编辑门店属性成功
         */
        void onEditShopConfigSuccess(EditShopConfigResult result);

        /**
         * 编辑门店属性失败
         */
        void onEditShopConfigError(Throwable e);

        /**
         * 显示进度条
         *
         * @param description 当前任务描述
         */
        void showProgress(String description);

        /**
         * 即席查询用户组织架构成功
         *
         * @param result 用户组织架构结果
         */
        void onUserGroupsLoaded(UserGroupResult result);

        /**
         * 即席查询用户组织架构失败
         *
         * @param e 将异常返回给View处理
         */
        void onUserGroupsError(Throwable e);

        /**
         * 门店信息改变
         *
         * @param result 门店的新实体
         */
        void onStoreItemChanged(Object result);

        /**
         * 显示进度条
         *
         * @param tip 进度条提示语
         */
        void showLoading(String tip);

        /**
         * 隐藏进度条
         */
        void hideLoading();

        /**
         * 更新个人信息成功
         */
        void onUpdateUserSuccess(CommonResult result);

        /**
         * 更新个人信息失败
         */
        void onUpdateUserError(Throwable e);

    }

    /**
     * Data source for the store list screen. Each method returns an Observable typed by the matching
     * server result entity.
     */
    interface IStoreListModel extends BaseModel {

        /**
         * 查询门店信息
         *
         * @param command 查询命令
         * @return 门店信息
         */
        Observable<QueryStoreResult> queryStores(QueryStoreCommand command);


        /**
         * 获取所属组织列表
         *
         * @param userId      用户ID
         * @param accessToken 令牌（用于身份验证）
         */
        Observable<GroupListResult> getGroupList(int userId, String accessToken);

        /**
         * 门店编辑
         */
        Observable<EditShopConfigResult> editShopConfig(EditShopConfigCommand command);

        /**
         * 即席查询用户组织架构
         *
         * @param userId      用户Id
         * @param accessToken 令牌（用于身份验证）
         */
        Observable<UserGroupResult> getUserGroups(int userId, String accessToken);

        /**
         * 更新个人信息
         */
        Observable<CommonResult> updateUser(String userName, String entryTime);
    }

    /**
     * Presenter base bound to this model and view. updateUserInfo is package-private, so only
     * classes in this package can call it.
     */
    public abstract static class IStoreListPresenter extends BasePresenter<IStoreListModel, IStoreListView> {

        /**
         * 更新个人信息
         *
         * @param userName  用户名
         * @param entryTime 入职时间
         */
        abstract void updateUserInfo(String userName,String entryTime);

    }
}
