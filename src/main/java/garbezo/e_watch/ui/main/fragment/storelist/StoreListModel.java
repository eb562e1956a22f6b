/*
 * Gives the store list screen its five server calls through the shared ApiClient service. Each
 * call goes through RxSchedulers.applySchedulers, so the presenter can subscribe to the result
 * directly. The model keeps no state; each call returns a new Observable, and the request runs
 * when it is subscribed.
 */
package garbezo.e_watch.ui.main.fragment.storelist;

import rx.Observable;

import garbezo.e_watch.api.ApiClient;
import garbezo.e_watch.base.util.rx.RxSchedulers;
import garbezo.e_watch.data.entity.CommonResult;
import garbezo.e_watch.data.entity.EditShopConfigCommand;
import garbezo.e_watch.data.entity.EditShopConfigResult;
import garbezo.e_watch.data.entity.GroupListResult;
import garbezo.e_watch.data.entity.QueryStoreCommand;
import garbezo.e_watch.data.entity.QueryStoreResult;
import garbezo.e_watch.data.entity.UpdateUserCommand;
import garbezo.e_watch.data.entity.UserGroupResult;

/**
 * 门店列表页视图数据模型
 */

public class StoreListModel implements IStoreListConstract.IStoreListModel {

    @Override
    public Observable<QueryStoreResult> queryStores(QueryStoreCommand command) {
        // The query command, built by the presenter, is sent as it is.
        return ApiClient.getInstance().apiService
                .queryStore(command).compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<GroupListResult> getGroupList(int userId, String accessToken) {
        // The user ID and access token go as separate arguments rather than in a command object.
        return ApiClient.getInstance().apiService
                .getGroupList(userId, accessToken).compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<EditShopConfigResult> editShopConfig(EditShopConfigCommand command) {
        // The command carries the shop UUID and the three time strings in the order the presenter
        // builds it.
        return ApiClient.getInstance().apiService.editShopConfig(command)
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<UserGroupResult> getUserGroups(int userId, String accessToken) {
        // Maps onto the service's getUserGroup method, which also takes the ID and token
        // separately.
        return ApiClient.getInstance().apiService
                .getUserGroup(userId, accessToken)
                .compose(RxSchedulers.applySchedulers());
    }

    /**
     * The service takes a command object, so the two strings are wrapped in UpdateUserCommand
     * before sending. They are passed in the order the constructor expects: userName first, then
     * entryTime.
     */
    @Override
    public Observable<CommonResult> updateUser(String userName, String entryTime) {
        return ApiClient.getInstance().apiService
                .updateUser(new UpdateUserCommand(userName, entryTime))
                .compose(RxSchedulers.applySchedulers());
    }
}
