/*
 * Drives the password change screen. On confirm it checks that a user is stored, reads the three
 * fields and validates them locally, and only then asks the presenter to send the change. The
 * presenter calls back showLoading, then dismissLoading, then either showModifyResult or
 * showError. The new password stays in a field between the request and the reply, so a successful
 * reply can save it with the stored user name.
 */
package garbezo.e_watch.ui.modifypassword;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ObjectUtils;

import garbezo.e_watch.R;
import garbezo.e_watch.base.BaseActivity;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.ToastUtils;
import garbezo.e_watch.data.entity.ModifyPasswordResult;
import garbezo.e_watch.data.entity.User;

public class ModifyPasswordActivity extends BaseActivity<ModifyPasswordPresenter, ModifyPasswordModel> implements IModifyPasswordConstract.IModifyPasswordView {
    @BindView(R.id.tbModifyPassord)
    Toolbar tbModifyPassord;
    @BindView(R.id.etOldPassword)
    EditText etOldPassword;
    @BindView(R.id.etNewPassword)
    EditText etNewPassword;
    @BindView(R.id.etNewPassword2)
    EditText etNewPassword2;

    /**
     * newPassword must still hold the sent value when the reply arrives, because showModifyResult
     * saves it on success.
     */
    private String oldPassword, newPassword, newPassword2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    public void initData() {
        setSupportActionBar(tbModifyPassord);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @OnClick(R.id.btnConfirm)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.btnConfirm:
                // Stops before any field is read when no user is stored; the request below also
                // relies on PreferenceStore.getLoginResult for the user ID.
                if (ObjectUtils.isEmpty(PreferenceStore.getUser())) {
                    ToastUtils.showToast(this, "你还没有登录");
                    break;
                }
                oldPassword = etOldPassword.getText().toString();
                newPassword = etNewPassword.getText().toString();
                newPassword2 = etNewPassword2.getText().toString();

                // The old password only has to be non-blank after trimming; it is still sent
                // untrimmed.
                if (TextUtils.isEmpty(oldPassword.trim())) {
                    ToastUtils.showToast(this, "请输入原密码");
                    break;
                }
                // The new password is checked untrimmed: "12345" fails the six-character minimum,
                // "123456" passes, and six spaces also pass because they are neither empty nor
                // shorter than six.
                if (TextUtils.isEmpty(newPassword) || newPassword.length() < 6) {
                    ToastUtils.showToast(this, "请检查新密码");
                    break;
                }
                // Exact string comparison, so a trailing space in only one of the two fields
                // counts as a mismatch.
                if (!(newPassword2.equals(newPassword))) {
                    ToastUtils.showToast(this, "两次新密码输入不一致");
                    break;
                }
                // The user ID comes from the stored login result rather than from getUser.
                presenter.modifyPassword(PreferenceStore.getLoginResult().mData.mUserID, oldPassword, newPassword);
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg, false);
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showModifyResult(ModifyPasswordResult result) {
        // Code 1 saves the stored user with the new password and closes the screen through
        // super.onBackPressed. Code 6 goes to showOfflineDialog, and 14 and 20 get fixed messages. Any other
        // code shows the server's mMessage.
        switch (result.mCode) {
            case 1:
                showToast("密码修改成功!");
                // Keeps the stored user name and replaces only the password, using the value
                // captured at the confirm tap.
                PreferenceStore.saveUser(new User(PreferenceStore.getUser().userName, newPassword));
                super.onBackPressed();
                break;
            case 6:
                showOfflineDialog();
                break;
            case 14:
                showToast("原密码输入错误");
                break;
            case 20:
                showToast("新密码与原密码一致");
                break;
            default:
                showToast(result.mMessage);
                break;
        }
    }

    @Override
    public void showError(Throwable t) {
        // The throwable is not shown; every failure gets the same message with the network hint.
        showToast("密码修改失败，" + getString(R.string.strCheckNetwork));
    }
}
