/*
 * Screen that checks an account name with the server and lets the user request a dynamic password
 * before moving on to setting a new password. Verification runs once when the screen opens, using
 * the passed account name. It runs again whenever the account field loses focus with text in it.
 * The outcome shows or hides the check icon, and that icon's visibility gates password requests.
 * Requests are limited by a 30-minute window and a counter, and each accepted request starts a
 * countdown whose subscription is cancelled in onStop.
 */
package garbezo.e_watch.ui.verifyaccount;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import rx.Subscription;

import garbezo.e_watch.R;
import garbezo.e_watch.base.BaseActivity;
import garbezo.e_watch.base.util.rx.CountDownHelper;
import garbezo.e_watch.data.entity.BaseResult;
import garbezo.e_watch.ui.setpassword.SetPwdActivity;

import java.util.Calendar;
import java.util.Date;

public class VerifyAccountActivity extends BaseActivity<VerifyAccountPresenter, VerifyAccountModel>
        implements IVerifyAccountConstract.IVerifyAccountView {
    @BindView(R.id.ivBack)
    ImageView mBack;
    @BindView(R.id.etAccount)
    EditText mAccount;
    @BindView(R.id.ivCorrent)
    ImageView mCorrent;
    @BindView(R.id.etDynamicPwd)
    EditText mDynamicPwd;
    @BindView(R.id.tvGetDynamicPwd)
    TextView mGetDynamicPwd;
    @BindView(R.id.btnNext)
    Button mNext;
    @BindView(R.id.btnCancel)
    Button mCancel;
    /**
     * Holds the most recent countdown so onStop can cancel it.
     */
    Subscription subscription = null;
    /**
     * Number of requests in the current window. It is reset to 0 whenever a new window opens.
     */
    private int codeRequestCount = 0;
    /**
     * End of the current window in epoch milliseconds. Because it starts at 0, the first request
     * always opens a window.
     */
    private long codeWindowEnd = 0L;

    @Override
    public int getLayoutId() {
        return R.layout.activity_retrieve_password;
    }

    @Override
    public void initData() {
        // getStringExtra returns null when the extra is absent, and setText(null) leaves the field
        // empty.
        mAccount.setText(getIntent().getStringExtra("account_name"));
        mAccount.post(() -> presenter.verifyAccount(mAccount.getText().toString())); // runs once the presenter is bound
        mAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // On blur, only a non-empty account is verified; an empty one just shows a
                    // warning.
                    if (TextUtils.isEmpty(mAccount.getText().toString())) {
                        showToast("请输入账号！");
                    } else {
                        presenter.verifyAccount(mAccount.getText().toString());
                    }
                }
            }
        });
    }

    @OnClick({R.id.ivBack, R.id.tvGetDynamicPwd, R.id.btnNext, R.id.btnCancel})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.ivBack:
                this.finish();
                break;
            case R.id.tvGetDynamicPwd:  //30分钟内最多获取动态密码5次
                if (TextUtils.isEmpty(mAccount.getText().toString())) {
                    showToast("请输入账号！");
                    break;
                }
                // A failed or errored verification hides the icon, so this blocks requests after a
                // failed check.
                if (mCorrent.getVisibility() == View.GONE) {
                    showToast("账户名有误，请重新输入！");
                    break;
                }

                long now = (new Date()).getTime();
                // Once the previous window has passed, a new one opens from now and the count
                // resets. Example: a first tap at time T sets the end to T + 1,800,000 ms and the
                // count to 0.
                if (now > codeWindowEnd) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());
                    calendar.add(Calendar.MINUTE, 30);
                    codeWindowEnd = calendar.getTime().getTime();
                    codeRequestCount = 0;
                }
                // The time check always holds right after a window opens. With the count at 0,
                // taps one through five pass; the sixth tap inside the window sees a count of 5
                // and is refused.
                if (codeRequestCount < 5 && now < codeWindowEnd) {
                    // Starts the helper's countdown on the request text with a length of 60. The
                    // returned subscription is kept for onStop.
                    subscription = CountDownHelper.startCountDown(mGetDynamicPwd,60);
                    //start Timer
                } else {
                    showToast("30分钟内只能发送5次动态密码!");
                }
                // Refused taps are counted too, so the count can pass 5. The next new window
                // resets it to 0.
                codeRequestCount++;
                break;
            case R.id.btnNext:
                // Only emptiness of the dynamic password is checked before moving on. The account
                // name is forwarded to the next screen.
                if(TextUtils.isEmpty(mDynamicPwd.getText().toString())){
                    showToast("动态密码不能为空！");
                    break;
                }
                intent = new Intent(VerifyAccountActivity.this,SetPwdActivity.class);
                intent.putExtra("account_name",mAccount.getText().toString());
                startActivity(intent);
                break;
            case R.id.btnCancel:
                this.finish();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the latest countdown when the screen leaves view; nothing restarts it when the
        // screen returns.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showVerifyResult(BaseResult baseResult) {
        // Code 1 shows the check icon. Any other code hides it and shows the server message, which
        // also blocks dynamic-password requests.
        if (baseResult.mCode == 1) {
            mCorrent.setVisibility(View.VISIBLE);
        } else {
            mCorrent.setVisibility(View.GONE);
            showToast(baseResult.mMessage);
        }
    }

    @Override
    public void showVerifyError(Throwable e) {
        // An error also hides the icon, so requests stay blocked until a later verification
        // succeeds.
        mCorrent.setVisibility(View.GONE);
        showToast("网络异常，" + e.getMessage());
    }
}
