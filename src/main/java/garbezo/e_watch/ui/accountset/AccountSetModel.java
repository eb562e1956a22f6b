/*
 * Supplies the account settings screen with its network calls. Each method takes the shared
 * apiService from the ApiClient singleton and invokes one endpoint with the given arguments. It
 * then applies RxSchedulers.applySchedulers() before handing the Observable back to the presenter,
 * which subscribes to it.
 */
package garbezo.e_watch.ui.accountset;

import rx.Observable;

import garbezo.e_watch.api.ApiClient;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.rx.RxSchedulers;
import garbezo.e_watch.data.entity.EditShopConfigCommand;
import garbezo.e_watch.data.entity.EditShopConfigResult;
import garbezo.e_watch.data.entity.EditUserCommand;
import garbezo.e_watch.data.entity.EditUserResult;
import garbezo.e_watch.data.entity.GetPositionResult;
import garbezo.e_watch.data.entity.GetUserInfoResult;

public class AccountSetModel implements IAccountSetConstract.IAccountSetModel {
    @Override
    public Observable<GetUserInfoResult> getUserInfo(int userId, String access_token) {
        // Besides the user ID and token, this call also passes the IP of the stored server address
        // and the literal 9000 converted to the string "9000". The other three methods pass only
        // their own arguments.
        return ApiClient.getInstance().apiService.getUserInfo(userId,access_token, PreferenceStore.getServerAddress().getIp(), String.valueOf(9000)).compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<GetPositionResult> getPosition(int userId, String access_token) {
        return ApiClient.getInstance().apiService.getPosition(userId, access_token).compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<EditUserResult> editUser(EditUserCommand userCommand) {
        return ApiClient.getInstance().apiService.editUser(userCommand).compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<EditShopConfigResult> editShopConfig(EditShopConfigCommand shopConfig) {
        return ApiClient.getInstance().apiService.editShopConfig(shopConfig).compose(RxSchedulers.applySchedulers());
    }
}
