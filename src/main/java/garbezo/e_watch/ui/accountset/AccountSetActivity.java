/*
 * Lets the signed-in user edit their nickname and entry date and, for shop accounts, the shop's
 * three business times. The cached login result seeds the form, and the presenter's callbacks
 * refill it. showUserInfo must arrive before showPosition, because it stores positionID and then
 * asks for the positions. Saving sends the user info and, for user type 2, a separate shop config
 * request; each success writes the changed values back into the same login result and stores it
 * again.
 */
package garbezo.e_watch.ui.accountset;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;

import garbezo.e_watch.R;
import garbezo.e_watch.base.BaseActivity;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.data.entity.EditShopConfigResult;
import garbezo.e_watch.data.entity.EditUserResult;
import garbezo.e_watch.data.entity.GetPositionResult;
import garbezo.e_watch.data.entity.GetUserInfoResult;
import garbezo.e_watch.data.entity.LoginResult;
import garbezo.e_watch.ui.unbindphone.UnBindPhoneActivity;

import java.util.Calendar;

/**
 * 账号设置：昵称、入职时间、职位；门店账号(类型2)另可设置门店营业时间
 */
public class AccountSetActivity extends BaseActivity<AccountSetPresenter, AccountSetModel> implements IAccountSetConstract.IAccountSetView {
    EditText etName;
    TextView tvEntryTime, tvPosition, tvStartTime, tvEndTime, tvClosingTime;
    private LoginResult loginResult;
    private int positionID;
    private String userPic;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_set;
    }

    @Override
    public void initData() {
        // The result callbacks edit this object in place and save it back, so it must stay the one
        // loaded here.
        loginResult = PreferenceStore.getLoginResult();
        // The picture is sent back unchanged with an edit; showUserInfo replaces it with the
        // server's value.
        userPic = loginResult.mData.mUserPic;
        etName = findViewById(R.id.etName);
        tvEntryTime = findViewById(R.id.tvEntryTime);
        tvPosition = findViewById(R.id.tvPosition);
        tvStartTime = findViewById(R.id.tvBusinessStartTime);
        tvEndTime = findViewById(R.id.tvBusinessEndTime);
        tvClosingTime = findViewById(R.id.tvClosingTime);
        // The avatar bytes are stored under the account name; if none are stored, the image view
        // keeps what the layout gives it.
        byte[] b = PreferenceStore.getBytes(PreferenceStore.getUser().userName);
        if (ObjectUtils.isNotEmpty(b)) {
            ((ImageView) findViewById(R.id.ivStore)).setImageBitmap(BitmapFactory.decodeByteArray(b, 0, b.length));
        }
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        findViewById(R.id.btnSave).setOnClickListener(v -> save());
        findViewById(R.id.llBindPhone).setOnClickListener(v -> navigateTo(UnBindPhoneActivity.class));
        tvEntryTime.setOnClickListener(v -> {
            Calendar c = Calendar.getInstance();
            // DatePickerDialog counts months from 0, hence month + 1: the picker's month 2 is
            // written as "03".
            new DatePickerDialog(this, (datePicker, year, month, day) ->
                    tvEntryTime.setText(String.format("%d-%02d-%02d", year, month + 1, day)),
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        });
        if (loginResult.mData.mUserType == 2) {  //门店账号：营业时间
            LoginResult.ShopConfigBean shopConfig = loginResult.mData.mShopConfig;
            // Each field shows the stored time and opens a 24-hour picker when tapped.
            pickTime(tvStartTime, shopConfig.mStartTime);
            pickTime(tvEndTime, shopConfig.mEndTime);
            pickTime(tvClosingTime, shopConfig.mClosingTime);
        } else {
            findViewById(R.id.llShopTime).setVisibility(View.GONE);
        }
    }

    private void pickTime(TextView textView, String time) {
        textView.setText(time);
        // The picker always opens at 00:00 and writes the seconds as 00, so 9:05 becomes
        // "09:05:00".
        textView.setOnClickListener(v -> new TimePickerDialog(this, (view, h, m) ->
                textView.setText(String.format("%02d:%02d:00", h, m)), 0, 0, true).show());
    }

    private void save() {
        String userName = etName.getText().toString();
        String entryTime = tvEntryTime.getText().toString();
        // Only the nickname and entry time are checked; the shop times are sent as they are shown.
        if (userName.trim().length() == 0 || entryTime.trim().length() == 0) {
            showToast("内容不能为空");
            return;
        }
        presenter.submitUserInfo(userName, entryTime, userPic);
        if (loginResult.mData.mUserType == 2) {
            // The two requests report through separate callbacks, so one can succeed while the
            // other fails.
            presenter.submitShopConfig(loginResult.mData.mShopConfig.mShopUUID, tvStartTime.getText().toString(),
                    tvEndTime.getText().toString(), tvClosingTime.getText().toString());
        }
    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg, false);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showUserInfo(GetUserInfoResult getUserInfoResult) {
        // Code 1 is success, code 6 opens the offline dialog, and any other code shows the server
        // message; the other result handlers here follow the same rule.
        if (getUserInfoResult.mCode == 1) {
            etName.setText(getUserInfoResult.mData.mUserName);
            tvEntryTime.setText(getUserInfoResult.mData.mEntryTime);
            // Kept for showPosition, which matches it against the position list requested next.
            positionID = getUserInfoResult.mData.mPositionID;
            userPic = getUserInfoResult.mData.mUserPic;
            presenter.loadPosition();
        } else if (getUserInfoResult.mCode == 6) {
            showOfflineDialog();
        } else {
            showToast("获取个人信息失败，原因：" + getUserInfoResult.mMessage);
        }
    }

    @Override
    public void showUserInfoError(Throwable throwable) {
        showToast("获取个人信息异常，" + getString(R.string.strCheckNetwork));
    }

    @Override
    public void showPosition(GetPositionResult getPositionResult) {
        if (getPositionResult.mCode == 1) {
            for (GetPositionResult.DataBean position : getPositionResult.mData) {
                // If no position matches, the position text stays as it was.
                if (position.mPositionID == positionID) tvPosition.setText(position.mPositionName);
            }
        } else {
            showToast("获取职位失败，原因：" + getPositionResult.mMessage);
        }
    }

    @Override
    public void showPositionError(Throwable throwable) {
        showToast("获取职位异常，" + getString(R.string.strCheckNetwork));
    }

    /**
     * @param userName 提交的昵称(submitUserInfo 的第一个参数)
     */
    @Override
    public void showUserResult(EditUserResult editUserResult, String userName) {
        if (editUserResult.mCode == 1) {
            // The entry time is read from the view when the response arrives, not taken from what
            // was submitted.
            loginResult.mData.mUserName = userName;
            loginResult.mData.mEntryTime = tvEntryTime.getText().toString();
            PreferenceStore.saveLoginResult(loginResult);
            presenter.subscriptions.post("update_username", userName);  //通知"我的"页面更新用户名
            showToast("修改个人信息成功");
        } else if (editUserResult.mCode == 6) {
            showOfflineDialog();
        } else {
            showToast("修改个人信息失败，原因：" + editUserResult.mMessage);
        }
    }

    @Override
    public void showUserError(Throwable throwable) {
        showToast("修改个人信息异常，" + getString(R.string.strCheckNetwork));
    }

    @Override
    public void showShopConfigResult(EditShopConfigResult editShopConfigResult) {
        if (editShopConfigResult.mCode == 1) {
            LoginResult.ShopConfigBean shopConfig = loginResult.mData.mShopConfig;
            // The times are stored only after the server accepts them; on failure the cached times
            // stay unchanged while the views keep the edits.
            shopConfig.mStartTime = tvStartTime.getText().toString();
            shopConfig.mEndTime = tvEndTime.getText().toString();
            shopConfig.mClosingTime = tvClosingTime.getText().toString();
            PreferenceStore.saveLoginResult(loginResult);
        } else if (editShopConfigResult.mCode == 6) {
            showOfflineDialog();
        } else {
            showToast("设置门店时间失败，原因：" + editShopConfigResult.mMessage);
        }
    }

    @Override
    public void showShopConfigError(Throwable throwable) {
        showToast("设置门店时间失败，" + getString(R.string.strCheckNetwork));
    }
}
