/*
 * Shows the signed-in account's name and the app version, and turns taps on its rows and buttons
 * into navigation, an upgrade check or logout. The name is first read from the stored User and is
 * later replaced whenever the presenter forwards an update_username value to showUserName. After
 * the decor view's next layout pass, it may show a one-time guide on the user-name row. That guide
 * is keyed by this page's name plus an index taken from the login's user type.
 */
package garbezo.e_watch.ui.main.fragment.persional;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.bugly.beta.Beta;

import garbezo.e_watch.App;
import garbezo.e_watch.R;
import garbezo.e_watch.base.BaseFragment;
import garbezo.e_watch.base.util.DatabaseHelper;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.SystemUtils;
import garbezo.e_watch.base.util.ToastUtils;
import garbezo.e_watch.data.entity.LoginResult;
import garbezo.e_watch.data.entity.User;
import garbezo.e_watch.ui.aboutus.AboutUsActivity;
import garbezo.e_watch.ui.accountset.AccountSetActivity;
import garbezo.e_watch.ui.login.LoginActivity;
import garbezo.e_watch.ui.modifypassword.ModifyPasswordActivity;

public class PersonalFragment extends BaseFragment<PersionalPresenter, PersionalModel> implements IPersionalConstract.IPersionalView {

    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.llUserName)
    LinearLayout llUserName;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    /**
     * Base of the guide keys; combined with index 1 or 2 by appendIndex, so each user type tracks
     * its guide separately.
     */
    private final String pageName = "personal";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_persional;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs the guide check after the decor view's next layout pass, when llUserName has a
        // laid-out position. The listener removes itself first, so it fires once per
        // onViewCreated.
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16 (Jelly Bean); older
                // releases use the deprecated removeGlobalOnLayoutListener name for the same
                // removal.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // User types 1 and 2 each get their own guide text and key, and any other type
                // gets no guide. getLoginResult().mData is dereferenced here without a check.
                if (PreferenceStore.getLoginResult().mData.mUserType == 1) {
                    if (DatabaseHelper.needsGuide(appendIndex(pageName, 1))) {
                        // The key is marked shown before the guide is displayed, so later layouts
                        // and visits skip it.
                        DatabaseHelper.markGuideShown(appendIndex(pageName, 1));
                        showGuide(llUserName, getString(R.string.strGuide_UserName_1), 4, 32, null);
                    }
                } else if (PreferenceStore.getLoginResult().mData.mUserType == 2) {
                    if (DatabaseHelper.needsGuide(appendIndex(pageName, 2))) {
                        DatabaseHelper.markGuideShown(appendIndex(pageName, 2));
                        showGuide(llUserName, getString(R.string.strGuide_UserName_2), 4, 32, null);
                    }
                }
            }
        });

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // In a test build a test marker is appended, and otherwise the suffix is empty. For
        // example, version 1.2 in a test build gives " ( 1.2 ) 测试".
        String test = "";
        if (App.isTestVersion) {
            test = "测试";
        }
        String versionName = " ( " + SystemUtils.getVersionName() + " ) " + test;
        tvVersion.setText(versionName);
        showUserName(PreferenceStore.getUser().userName);
    }

    @Override
    protected void initData() {

    }


    /**
     * One handler serves all five clickable views and dispatches on the view id. The listeners
     * that call it are set in PersonalFragment_ViewBinding, so an id added here needs a matching
     * listener there.
     */
    @OnClick({R.id.llModityPassord, R.id.btnLogout, R.id.llAboutUs, R.id.btnCheckVersion,R.id.llUserName})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogout:
                new AlertDialog.Builder(getContext()).setTitle("提示").setMessage("确认退出帐号?").
                        setPositiveButton("确定", (dialogInterface, i) -> {
                            // Logout keeps the stored user name but saves an empty string as the
                            // User's second constructor value. It then opens LoginActivity with
                            // unregister=true and finishes the host activity, so Back does not
                            // return here.
                            User user = PreferenceStore.getUser();
                            User newUser = new User(user.userName, "");
                            PreferenceStore.saveUser(newUser);
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            intent.putExtra("unregister", true);
                            startActivity(intent);
                            activity.finish();
                        }).
                        setNegativeButton("取消", (dialog, which) -> {

                        }).show();
                break;
            case R.id.btnCheckVersion:
                Beta.checkUpgrade();
                break;
            case R.id.llModityPassord:
                navigateTo(ModifyPasswordActivity.class);
                break;
            case R.id.llAboutUs:
                navigateTo(AboutUsActivity.class);
                break;
            case R.id.llUserName:
                // Type 2 accounts open account settings only with a shop config whose shop UUID is
                // non-empty (ObjectUtils.isEmpty also catches null); otherwise a toast reports
                // abnormal shop data. Other types go straight to AccountSetActivity.
                LoginResult loginResult= PreferenceStore.getLoginResult();
                if (loginResult.mData.mUserType==2&&
                        (loginResult.mData.mShopConfig==null||ObjectUtils.isEmpty(loginResult.mData.mShopConfig.mShopUUID))){
                    ToastUtils.showToast(getContext(),"该账号门店信息异常!");
                }else {
                    navigateTo(AccountSetActivity.class);
                }

                break;
            default:
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Every hide or show of this fragment locks the host activity to portrait.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void showUserName(Object userName) {
        // userName is an Object joined by string concatenation, so null appears as the text "null"
        // after the strUserName prefix.
        String text=getContext().getString(R.string.strUserName)+userName;
        tvUserName.setText(text);
    }

}
