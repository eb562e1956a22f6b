/*
 * Connects the store list view to StoreListModel. onStart loads every store and starts listening
 * for "update_storeitem" events, which it passes to the view. Each request method subscribes to
 * one model call and sends the result or the error to the matching view callback. The store query
 * and group list results are also saved in PreferenceStore before the view hears of them. Calls
 * that send the user ID and token read them from the saved login result, which must be present.
 */
package garbezo.e_watch.ui.main.fragment.storelist;

import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.data.entity.EditShopConfigCommand;
import garbezo.e_watch.data.entity.QueryStoreCommand;

/**
 * Drives the store list view. Every request is added to subscriptions.
 */
public class StoreListPresenter extends IStoreListConstract.IStoreListPresenter {

    @Override
    public void onStart() {
        // Group 0 with an empty keyword is the initial query.
        queryStores(0, "");
        // Event payloads reach the view untyped, as onStoreItemChanged(Object).
        subscriptions.subscribe("update_storeitem",
                (o) -> {
                    view.onStoreItemChanged(o);
                });
    }

    /**
     * 加载门店列表
     */
    public void queryStores(int groupId, String keyword) {
        // The progress is shown at subscription time, with an empty description.
        subscriptions.add(model.queryStores(new QueryStoreCommand(groupId, keyword))
                .doOnSubscribe(() -> view.showProgress(""))
                .subscribe(result -> {
                    // Saving first means any code that reads the saved result from the view's
                    // callbacks sees this response.
                    PreferenceStore.saveQueryStoreResult(result);
                    // The refresh indicator is stopped on both the success and the error path.
                    view.onRefreshFinished();
                    view.onStoresLoaded(result);
                }, error -> {
                    view.onRefreshFinished();
                    view.onLoadStoresError(error);
                }));
    }

    /**
     * 加载组织列表
     */
    public void queryGroupTreePath() {
        // The user ID and token are read from the login result each time this is called.
        subscriptions.add(model.getGroupList(PreferenceStore.getLoginResult().mData
                .mUserID,PreferenceStore.getLoginResult().mData.mAccessToken)
                .subscribe(result -> {
                    PreferenceStore.saveGroupList(result);
                    view.onGroupListLoaded(result);
                }, error -> view.onGroupListError(error)));
    }

    /**
     * 根据关键字搜索门店
     *
     * @param keyword 关键字
     */
    public void queryStore(String keyword) {

        // Search always sends group 0. Unlike queryStores, it neither caches the result nor stops
        // the refresh indicator.
        subscriptions.add(model.queryStores(new QueryStoreCommand(0, keyword))
                .subscribe(result -> view.onStoresSearched(result)
                        , error -> view.onSearchError(error)));

    }

    /**
     * 编辑门店配置
     */
    public void editShopConfig(String shopUuid,
                               String startTime,
                               String endTime,
                               String closingTime) {

        // The arguments are passed to the command in the order received. No progress is shown for
        // this call.
        subscriptions.add(model.editShopConfig(new EditShopConfigCommand(shopUuid, startTime, endTime, closingTime))
                .subscribe(result -> view.onEditShopConfigSuccess(result)
                        , error -> {
                            view.onEditShopConfigError(error);
                        }));

    }

    /**
     * 获取用户组织架构（组织列表）
     */
    public void queryUserGroup() {
        // The "正在查询组织架构" tip appears when the request is subscribed.
        subscriptions.add(model.getUserGroups(PreferenceStore.getLoginResult().mData
                .mUserID, PreferenceStore.getLoginResult().mData.mAccessToken)
                .doOnSubscribe(() -> view.showLoading("正在查询组织架构"))
                .subscribe(result -> {
                    // The tip is hidden on both paths before the view callback runs, so it never
                    // stays up after a result.
                    view.hideLoading();
                    view.onUserGroupsLoaded(result);
                }, error -> {
                    view.hideLoading();
                    view.onUserGroupsError(error);
                }));
    }

    /**
     * This is a package-private abstract method of IStoreListPresenter, so only code in this
     * package can call it.
     */
    @Override
    void updateUserInfo(String userName,String entryTime) {

        // Follows the same pattern as queryUserGroup: the tip is shown, then hidden before either
        // result callback.
        subscriptions.add(model.updateUser(userName,entryTime)
                .doOnSubscribe(() -> view.showLoading("正在更改个人信息"))
                .subscribe(result -> {
                    view.hideLoading();
                    view.onUpdateUserSuccess(result);
                }, error -> {
                    view.hideLoading();
                    view.onUpdateUserError(error);
                }));

    }

}
