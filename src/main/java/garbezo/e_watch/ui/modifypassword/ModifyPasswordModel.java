/*
 * Wraps the user ID and both passwords in a ModifyPasswordCommand, sends it through the shared API
 * client's service, and returns the reply Observable with the project's scheduler transformer
 * applied.
 */
package garbezo.e_watch.ui.modifypassword;

import rx.Observable;

import garbezo.e_watch.api.ApiClient;
import garbezo.e_watch.base.util.rx.RxSchedulers;
import garbezo.e_watch.data.entity.ModifyPasswordCommand;
import garbezo.e_watch.data.entity.ModifyPasswordResult;

public class ModifyPasswordModel implements IModifyPasswordConstract.IModifyPasswordModel {
    @Override
    public Observable<ModifyPasswordResult> modifyPassword(int userID, String oldPwd, String newPwd) {
        return ApiClient.getInstance().apiService
                .modifyPassword(new ModifyPasswordCommand(new ModifyPasswordCommand.DataBean(userID, oldPwd, newPwd)))
                .compose(RxSchedulers.applySchedulers());
    }
}
