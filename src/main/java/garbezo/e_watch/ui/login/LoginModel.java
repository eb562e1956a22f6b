package garbezo.e_watch.ui.login;

import d.e_2;

import garbezo.e_watch.api.ApiClient;
import garbezo.e_watch.base.util.helper.RxSchedulers;
import garbezo.e_watch.data.entity.LoginCommand;
import garbezo.e_watch.data.entity.LoginResult;
import garbezo.e_watch.data.entity.User;

/**
 * @Description:登录逻辑层实现类
 */
public class LoginModel implements ILoginConstract.ILoginModel {

    @Override
    public e_2<LoginResult> login(String url,String mName, String nPwd) {
        return ApiClient.getInstance()
                .setBaseUrl(url)
                .apiService
                .login(new LoginCommand(new User(mName, nPwd)))
                .a(RxSchedulers.applySchedulers());
    }
}
