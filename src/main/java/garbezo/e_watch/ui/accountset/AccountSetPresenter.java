/*
 * Drives the account settings screen: on start it fetches the user info, and its other methods
 * fetch the position or submit user and shop edits. Each call asks the model for an Observable and
 * subscribes with one handler for the result and one for the error, both forwarding to the view.
 * The subscription is added to the inherited subscriptions collection. The user ID and access
 * token come from the stored login result, read again on every call.
 */
package garbezo.e_watch.ui.accountset;

import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.data.entity.EditShopConfigCommand;
import garbezo.e_watch.data.entity.EditUserCommand;

public class AccountSetPresenter extends IAccountSetConstract.IAccountSetPresenter {

    @Override
    public void onStart() {
        loadUserInfo();
    }

    public void loadPosition() {
        view.showLoading("正在获取信息");
        // Loading is shown before the request and hidden in both the success and the error
        // handler, so the indicator is cleared whichever way the call ends.
        subscriptions.add(model.getPosition(PreferenceStore.getLoginResult().mData.mUserID, PreferenceStore.getLoginResult().mData.mAccessToken)
                .subscribe(getPositionResult -> {
                            view.hideLoading();
                            view.showPosition(getPositionResult);
                        }
                        ,
                        throwable -> {
                            view.hideLoading();
                            view.showPositionError(throwable);
                        }
                ));
    }


    public void submitUserInfo(String userName, String entryTime, String userPic) {
        view.showLoading("正在提交用户信息");
        subscriptions.add(model.editUser(new EditUserCommand(userName, entryTime, userPic))
                        .subscribe(editUserResult -> {
                                    view.hideLoading();
                                    // The submitted user name is handed back together with the
                                    // result.
                                    view.showUserResult(editUserResult, userName);
                                }
                                ,
                                throwable -> {
                                    view.hideLoading();
                                    view.showUserError(throwable);
                                }
                        ));
    }

    public void loadUserInfo () {
        // Unlike loadPosition and submitUserInfo, this method and submitShopConfig show no loading
        // indicator; results and errors go straight to the view.
        subscriptions.add(model.getUserInfo(PreferenceStore.getLoginResult().mData.mUserID, PreferenceStore.getLoginResult().mData.mAccessToken)
                .subscribe(
                        getUserInfoResult -> view.showUserInfo(getUserInfoResult),
                        throwable -> view.showUserInfoError(throwable)
                ));
    }

    public void submitShopConfig (String shopUUID, String startTime, String endTime, String closingTime) {
        subscriptions.add(model.editShopConfig(new EditShopConfigCommand(shopUUID, startTime, endTime, closingTime))
                .subscribe(editShopConfigResult -> view.showShopConfigResult(editShopConfigResult),
                        throwable -> view.showShopConfigError(throwable)));
    }




}
