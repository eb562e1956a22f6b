/*
 * Lets the user choose a new password for the account named in the launching intent, checks it,
 * and submits it through the presenter. Focus-loss listeners give early hints and show check
 * marks, and onClick repeats the checks before it calls submitPassword. The presenter answers
 * through showResult or showError. On success the stored user is replaced, the activities in
 * DialogUtils.activityList are finished and the login screen opens. Two flags record whether each
 * password field currently shows plain text.
 */
package garbezo.e_watch.ui.setpassword;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import garbezo.e_watch.R;
import garbezo.e_watch.base.BaseActivity;
import garbezo.e_watch.base.util.DialogUtils;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.data.entity.BaseResult;
import garbezo.e_watch.data.entity.RetrievePwdCommand;
import garbezo.e_watch.data.entity.User;
import garbezo.e_watch.ui.login.LoginActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Bound to SetPwdPresenter and SetPwdModel through BaseActivity's type parameters, and acts as the
 * contract view that the presenter reports back to.
 */
public class SetPwdActivity extends BaseActivity<SetPwdPresenter,SetPwdModel> implements ISetPwdContract.ISetPwdView {

    @BindView(R.id.ivBack)
    ImageView mBack;
    @BindView(R.id.etNewPwd)
    EditText mNewPwd;
    @BindView(R.id.etConfirmPwd)
    EditText mConfirmPwd;
    @BindView(R.id.btnNext)
    Button mNext;
    @BindView(R.id.btnCancel)
    Button mCancel;
    @BindView(R.id.ivNewPwdEye)
    ImageView mNewPwdEye;
    @BindView(R.id.ivConfirmPwdEye)
    ImageView mConfirmPwdEye;
    @BindView(R.id.ivCorrent1)
    ImageView mImageCorrent1;
    @BindView(R.id.ivCorrent2)
    ImageView mImageCorrent2;

    /**
     * True while the new-password field shows plain text; each tap on its eye icon flips it.
     */
    private boolean newPwdVisible=false;
    private boolean confirmPwdVisible=false;
    /**
     * Sent to the server and saved along with the new password. initData replaces it with the
     * intent extra, which is null if the extra is absent.
     */
    private String accountName = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_password;
    }

    @Override
    public void initData() {
        accountName = getIntent().getStringExtra("account_name");
        // Checks run only when the field loses focus, so typing is not interrupted. The outcome is
        // a toast or the first check mark, and nothing here blocks submission.
        mNewPwd.setOnFocusChangeListener((view,isFocus)->{
            if(!isFocus){
                // Six to sixteen ASCII letters or digits: 'abc123' passes, 'abc12' is too short
                // and 'abc_123' fails on the underscore.
                String pwdRegex = "^[0-9a-zA-Z]{6,16}$";
                Pattern p = Pattern.compile(pwdRegex);
                Matcher pwdMatcher = p.matcher(mNewPwd.getText().toString());
                // Empty input gets its own message before the pattern result is used.
                if(TextUtils.isEmpty(mNewPwd.getText().toString())){
                    showToast("新密码不能为空!");
                } else if(!pwdMatcher.matches()){
                    mImageCorrent1.setVisibility(View.GONE);
                    showToast("6-16位字符，可包含数字，字母(区分大小写)");
                } else {
                    mImageCorrent1.setVisibility(View.VISIBLE);
                }
            }
        });
        mConfirmPwd.setOnFocusChangeListener((view,isFocus)->{
            if(!isFocus){
                if(TextUtils.isEmpty(mConfirmPwd.getText().toString())){
                    showToast("确认密码不能为空！");
                } else if(!mNewPwd.getText().toString().equals(mConfirmPwd.getText().toString())){
                    mImageCorrent2.setVisibility(View.GONE);
                    showToast("新密码和确认密码不相同，请修改!");
                } else {
                    mImageCorrent2.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @OnClick({R.id.ivBack, R.id.btnNext, R.id.ivNewPwdEye, R.id.ivConfirmPwdEye, R.id.btnCancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btnNext:
                // Both checks are repeated because the focus listeners only warn. String.matches
                // needs the whole text to match, which is the same rule as the focus check.
                if (!mNewPwd.getText().toString().matches("^[0-9a-zA-Z]{6,16}$")) {
                    showToast("6-16位字符，可包含数字，字母(区分大小写)");
                } else if (!mNewPwd.getText().toString().equals(mConfirmPwd.getText().toString())) {
                    showToast("新密码和确认密码不相同，请修改!");
                } else {
                    // Reached only when both checks pass. The presenter replies later through
                    // showResult or showError.
                    presenter.submitPassword(new RetrievePwdCommand(accountName, mNewPwd.getText().toString()));
                }
                break;
            case R.id.ivNewPwdEye:
                if(newPwdVisible){
                    mNewPwdEye.setImageDrawable(getResources().getDrawable(R.drawable.uneye));
                    mNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // After the transformation changes, the cursor is moved to the end of the text
                    // so typing continues after the last character.
                    mNewPwd.setSelection(mNewPwd.getText().toString().length());
                    newPwdVisible = false;
                } else {
                    mNewPwdEye.setImageDrawable(getResources().getDrawable(R.drawable.eye));
                    mNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mNewPwd.setSelection(mNewPwd.getText().toString().length());
                    newPwdVisible = true;
                }
                break;
            case R.id.ivConfirmPwdEye:
                if(confirmPwdVisible){
                    mConfirmPwdEye.setImageDrawable(getResources().getDrawable(R.drawable.uneye));
                    mConfirmPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mConfirmPwd.setSelection(mConfirmPwd.getText().toString().length());
                    confirmPwdVisible = false;
                } else {
                    mConfirmPwdEye.setImageDrawable(getResources().getDrawable(R.drawable.eye));
                    mConfirmPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mConfirmPwd.setSelection(mConfirmPwd.getText().toString().length());
                    confirmPwdVisible = true;
                }
                break;
            case R.id.btnCancel:
                finish();
                break;
        }
    }

    @Override
    public void showResult(BaseResult result) {
        // A code of 1 is treated as success; any other code shows the server's message.
        if(result.mCode == 1){
            showToast("密码设置成功!");//通过该结果跳转到登陆页面
            //保存登陆信息
            PreferenceStore.saveUser(new User(accountName,mNewPwd.getText().toString()));
            // Finishes each activity held in DialogUtils.activityList before navigating, so those
            // screens are closed rather than left beneath the login screen.
            for(Activity activity : DialogUtils.activityList){
                activity.finish();
            }
            navigateTo(LoginActivity.class);
        } else {
            showToast("密码设置失败，原因:"+result.mMessage);
        }
    }

    @Override
    public void showError(Throwable throwable) {
        // Receives any error that the setPassword stream emits in place of a result, and shows the
        // exception's own message.
        showToast("密码设置异常，原因:"+throwable.getMessage());
    }

}
