/*
 * Sends the login request: it points the shared ApiClient at the given base URL, wraps the
 * credentials in a LoginCommand and applies the project's scheduler transform.
 */
package garbezo.e_watch.ui.login;

import rx.Observable;

import garbezo.e_watch.api.ApiClient;
import garbezo.e_watch.base.util.rx.RxSchedulers;
import garbezo.e_watch.data.entity.LoginCommand;
import garbezo.e_watch.data.entity.LoginResult;
import garbezo.e_watch.data.entity.User;

/**
 * @Description:登录逻辑层实现类
 */
public class LoginModel implements ILoginConstract.ILoginModel {

    @Override
    public Observable<LoginResult> login(String url,String userName, String password) {
        // setBaseUrl runs on every call, so the URL built from the current server settings applies
        // to this request.
        return ApiClient.getInstance()
                .setBaseUrl(url)
                .apiService
                .login(new LoginCommand(new User(userName, password)))
                .compose(RxSchedulers.applySchedulers());
    }
}
