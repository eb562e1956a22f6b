/*
 * Runs the login screen: it fills in saved credentials and may log in automatically, checks manual
 * input, and hands the credentials to the presenter after a short delay while a loading dialog
 * shows. The presenter reports back through onLoginResult or onLoginError, and both close the
 * dialog. On success the screen stores the user and the login result, starts background fetches of
 * the profile and its avatar, then opens the main screen and finishes. The avatar bytes saved
 * under the account name are what the account field's text watcher loads when that name is typed
 * again.
 */
package garbezo.e_watch.ui.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import okhttp3.ResponseBody;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ObjectUtils;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import rx.Observable;
import rx.Subscription;

import garbezo.e_watch.R;
import garbezo.e_watch.api.ApiClient;
import garbezo.e_watch.base.BaseActivity;
import garbezo.e_watch.base.util.DatabaseHelper;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.ToastUtils;
import garbezo.e_watch.base.util.rx.RxSchedulers;
import garbezo.e_watch.data.entity.LoginResult;
import garbezo.e_watch.data.entity.User;
import garbezo.e_watch.ui.main.MainActivity;
import garbezo.e_watch.ui.offlinevideo.OfflineVideoActivity;
import garbezo.e_watch.ui.serverset.ServerSetActivity;
import garbezo.e_watch.ui.verifyaccount.VerifyAccountActivity;
import garbezo.e_watch.ui.view.EditTextWithDel;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class LoginActivity extends BaseActivity<LoginPresenter, LoginModel> implements ILoginConstract.ILoginView{
    /**
     * Time in milliseconds of the last back press that showed the exit prompt; a second press
     * within 2000 ms of it exits.
     */
    private long lastBackPressTime;
    @BindView(R.id.etAccount)
    EditTextWithDel tvAccount;
    @BindView(R.id.etPassword)
    EditTextWithDel tvPassword;
    @BindView(R.id.tvLogin)
    TextView tvLogin;
    @BindView(R.id.ivStore)
    RoundedImageView mHeadImg;
    @BindView(R.id.tvOffline)
    TextView tvOffline;
    @BindView(R.id.tvRetrievePwd)
    TextView mRetrievedPwd;
    Subscription subscription = null;
    private final String loginTag = "login";
    private int retryCount = 0;
    private long clickTime = 0;


    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {
        getIntent().getBooleanExtra("unregister", false);

        // Pressing the keyboard's Go action on the password field acts like tapping the login
        // button; the listener consumes every editor action, Go or not.
        tvPassword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                onClick(tvLogin);
            }
            return true;
        });

        // Each change of the account text looks up avatar bytes stored under that exact text,
        // which fetchUserInfo saves under the account name; RxTextView also emits the current text
        // on subscription, so the image is set once at start.
        RxTextView.textChanges(tvAccount)
                .subscribe(charSequence -> {
                    byte[] b = PreferenceStore.getBytes(charSequence.toString());
                    // Non-empty bytes are decoded as a bitmap; otherwise, including when nothing
                    // was stored, the default store image is shown.
                    if (ObjectUtils.isNotEmpty(b)) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                        mHeadImg.setImageBitmap(bitmap);
                    } else {
                        mHeadImg.setImageResource(R.mipmap.store_default);
                    }
                }, throwable ->
                        Log.e("TAG", "Error msg:" + throwable.getMessage()));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截back键
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            long currentTime = System.currentTimeMillis();
            // Example: a press at t shows the prompt and records t; a press at t+1500 ends the
            // activity and the process, while one at t+2500 shows the prompt again and records the
            // new time.
            if (currentTime - lastBackPressTime > 2000) {
                ToastUtils.showToast(this, "再按一次退出程序");
                lastBackPressTime = currentTime;
            } else {
                finish();
                // System.exit ends the whole process after finish, not only this screen.
                System.exit(0);
            }
            // Back is consumed in both branches, so the default back handling never runs for it.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @OnClick({
            R.id.tvLogin,
            R.id.tvRetrievePwd,
            R.id.tvOffline,
            R.id.setting_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvLogin://登录
                // Validation uses trimmed text, but the values later passed to the presenter are
                // the untrimmed field contents.
                String error = validateInput(tvAccount.getText().toString().trim(), tvPassword.getText().toString().trim());
                if (TextUtils.isEmpty(error)) {
                    showProgress();
                    // The presenter call fires 200 ms after the loading dialog is shown; autoLogin
                    // uses the same pattern.
                    Observable.timer(200L, TimeUnit.MILLISECONDS)
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe(e -> presenter.login(tvAccount.getText().toString()
                                    , tvPassword.getText().toString()), ((Throwable throwable) -> throwable.printStackTrace()));
                } else {
                    showToast(error);
                }
                break;
            case R.id.tvOffline://离线文件
                Intent offlineIntent = new Intent(this,OfflineVideoActivity.class);
                offlineIntent.putExtra("status_type", 1);
                startActivity(offlineIntent);
                break;
            case R.id.tvRetrievePwd:
                Intent accountIntent = new Intent(this,VerifyAccountActivity.class);
                // The current account text, untrimmed, is passed so the recovery screen can start
                // from it.
                accountIntent.putExtra("account_name",tvAccount.getText().toString());
                startActivity(accountIntent);
                break;
            case R.id.setting_login:
                navigateTo(ServerSetActivity.class);
                break;

        }
    }

    /**
     * 验证输入信息
     *
     * @return 错误提示，验证通过时为空
     */
    public String validateInput(String account, String password) {
        // 验证输入
        if (TextUtils.isEmpty(account)) {
            // The account is checked first, so with both fields empty only the account message is
            // returned.
            return "请输入用户名";
        }

        if (TextUtils.isEmpty(password)) {
            return "请输入密码";
        }
        // An empty string, not null, signals success; onClick tests it with TextUtils.isEmpty.
        return "";
    }

    /**
     * @param user 填充用户信息
     * @return 是否可自动登录
     */
    public boolean fillUserInfo(User user) {
        // Auto-login is allowed only when a saved user exists and its trimmed password is
        // non-empty; a saved user with a blank password still fills the fields but returns false.
        boolean isLogin = false;
        if (ObjectUtils.isEmpty(user)) {
            // With no saved user, both fields are emptied.
            clearInput();
        } else {
            tvAccount.setText(user.userName.trim());
            tvPassword.setText(user.passWord.trim());
            if (!TextUtils.isEmpty(user.passWord.trim())) isLogin = true;
        }
        return isLogin;
    }

    /**
     * 清空输入内容
     */
    public void clearInput() {
        tvAccount.setText("");
        tvPassword.setText("");
    }

    @Override
    public void autoLogin() {
        // Called from the presenter's onStart; when the stored user qualifies, it repeats the
        // manual login path using the filled fields.
        if(fillUserInfo(PreferenceStore.getUser())) {
            showProgress();
            Observable.timer(200L, TimeUnit.MILLISECONDS)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(e -> presenter.login(tvAccount.getText().toString()
                            , tvPassword.getText().toString()), ((Throwable throwable) -> throwable.printStackTrace()));
        } else {
            // Otherwise the offline-files guide tracked under the key login is marked shown before
            // it is displayed. It is posted to the offline view so it runs later on the UI thread.
            if (DatabaseHelper.needsGuide("login")) {
                DatabaseHelper.markGuideShown("login");
                tvOffline.post(()->showGuide(tvOffline,getString(R.string.strGuide_Offline),2, Gravity.TOP,null));
            }
        }
    }

    /**
     * 登录结果展示
     *
     * @param result 登录返回信息
     */
    @Override
    public void onLoginResult(LoginResult result) {
        // Only code 1 counts as success; any other code shows the server's message.
        switch (result.mCode) {
            case 1://登录成功
                showToast("登录成功!");
                com.orhanobut.logger.Logger.t("GROUP_LEVEL:").d(result.mData.mGrpLevel);
                //存储username和password
                PreferenceStore.saveUser(new User(result.mData.mUserAccount, result.mData.mPassword));
                // The account and password returned by the server were saved just above as the
                // user that autoLogin reads on the next start; here the full login result is
                // stored too.
                PreferenceStore.saveLoginResult(result);
                // fetchUserInfo only starts asynchronous requests, so navigation and finish happen
                // without waiting for the profile or avatar.
                fetchUserInfo(result);
                navigateTo(MainActivity.class);
                finish();
                break;
            default:
                showToast("登录失败，原因：" + result.mMessage);
                break;
        }
        // The dialog is dismissed on both branches, including after finish on success.
        hideProgress();
    }

    /**
     * Fetches the profile using the login's user ID, its access token and the configured server
     * IP, with 9000 passed as a string. The profile is saved, then its picture URL is downloaded
     * and the bytes are saved under the account name for the avatar lookup in initData. Each stage
     * logs its own error, and a failed profile request skips the download.
     */
    private void fetchUserInfo(LoginResult result) {
        LoginResult.DataBean data = result.mData;
        ApiClient.getInstance().apiService.getUserInfo(data.mUserID,data.mAccessToken,PreferenceStore.getServerAddress().getIp(),String.valueOf(9000))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(userInfo -> {
                    PreferenceStore.saveUserInfo(userInfo);
                    ApiClient.getInstance().apiService.downloadUrl(userInfo.mData.mUserPic)
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe((ResponseBody responseBody) -> {
                                // responseBody.bytes() reads the whole body and can throw
                                // IOException, which is logged instead of propagated.
                                try {
                                    PreferenceStore.saveBytes(result.mData.mUserAccount, responseBody.bytes());
                                } catch (IOException e) {
                                    Log.e("Tag", "getUserInfo: "+e.getMessage());
                                    e.printStackTrace();
                                }
                            }, throwable -> Log.e("Tag", "getUserInfo: "+throwable.getMessage()));
                }, throwable -> Log.e("Tag", "getUserInfo: "+throwable.getMessage()));
    }

    /**
     * 登录失败提示
     *
     * @param error 抛出异常
     */
    @Override
    public void onLoginError(Throwable error) {
        // The error itself is not inspected; every failure is reported as a network problem.
        showToast("登录失败，" + getString(R.string.strCheckNetwork));
        hideProgress();
    }

    public void showProgress() {
        showLoadingDialog("正在登录", false);
    }

    public void hideProgress() {
        dismissLoadingDialog();
    }

}
