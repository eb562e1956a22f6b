/*
 * Lets a user confirm an account, start a dynamic-password countdown and move on to
 * SetPwdActivity. The account from the launching intent is checked once at start and again
 * whenever the account field loses focus. The presenter's answer arrives in onVerifyResult or
 * onVerifyError, which show or hide the check icon mCorrent. That icon's visibility then gates the
 * dynamic-password button, which runs a 60 second countdown on its label and allows at most five
 * uses per 30 minute window, tracked by sendCount and limitWindowEnd.
 */
package garbezo.e_watch.ui.retrievepassword;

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

// 忘记密码
public class VerifyAccountActivity extends BaseActivity<VerifyAccountPresenter, VerifyAccountModel>
        implements IVerifyAccountConstract.IVerifyAccountView {

    @BindView(R.id.ivBack)
    ImageView mBack;

    @BindView(R.id.etAccount)
    EditText mAccount;

    @BindView(R.id.ivCorrent)
    ImageView  mCorrent;

    @BindView(R.id.etDynamicPwd)
    EditText mDynamicPwd;

    @BindView(R.id.tvGetDynamicPwd)
    TextView mGetDynamicPwd;

    @BindView(R.id.btnNext)
    Button   mNext;

    @BindView(R.id.btnCancel)
    Button mCancel;

    /**
     * Holds the latest countdown so onStop can cancel it; each accepted click overwrites it with a
     * new subscription.
     */
    Subscription countdownSubscription = null;

    // 30分钟内动态密码的发送次数
    private int sendCount = 0;

    // 记录最近一次的限制开始时间区间结束时间
    private long limitWindowEnd = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_retrieve_password;
    }

    @Override
    public void initData() {

        String accountName = getIntent().getStringExtra("account_name");

        mAccount.setText(accountName);

        // An empty account is sent too, unlike the focus-loss path, which stops at a toast.
        mAccount.post(() -> presenter.verifyAccount(mAccount.getText().toString())); // runs once the presenter is bound

        mAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Verification runs only when focus leaves the field, not on each keystroke, so
                // mCorrent reflects the last completed check.
                if (! hasFocus) {
                    if (TextUtils.isEmpty(mAccount.getText().toString())) {
                        showToast("请输入账号！");
                    } else {
                        presenter.verifyAccount(mAccount.getText().toString());
                    }
                }
            }
        });
    }

    @OnClick({R.id.btnCancel, R.id.btnNext, R.id.ivBack, R.id.tvGetDynamicPwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btnCancel:
                finish();
                break;
            case R.id.btnNext:
                // Only the dynamic password's presence is checked here; the account goes to
                // SetPwdActivity under the same "account_name" key that initData reads.
                if (TextUtils.isEmpty(mDynamicPwd.getText().toString())) {
                    showToast("动态密码不能为空！");
                } else {
                    Intent intent = new Intent(this, SetPwdActivity.class);
                    intent.putExtra("account_name", mAccount.getText().toString());
                    startActivity(intent);
                }
                break;
            case R.id.tvGetDynamicPwd:
                if (TextUtils.isEmpty(mAccount.getText().toString())) {
                    showToast("请输入账号！");
                } else if (mCorrent.getVisibility() == View.GONE) {
                    showToast("账户名有误，请重新输入！");
                } else {
                    long now = new Date().getTime();
                    // A click after the window has ended opens a new 30 minute window and resets
                    // the count; for example, a first click at 10:00 sets the end to 10:30 and the
                    // count to 0.
                    if (now > limitWindowEnd) {
                        Calendar c = Calendar.getInstance();
                        c.setTime(new Date());
                        c.add(Calendar.MINUTE, 30);
                        limitWindowEnd = c.getTime().getTime();
                        sendCount = 0;
                    }
                    // Continuing that example, clicks one to five before 10:30 each start a 60
                    // second countdown on mGetDynamicPwd, and a sixth gets the limit toast until a
                    // click after 10:30 opens a new window.
                    if (sendCount < 5 && now < limitWindowEnd) {
                        countdownSubscription = CountDownHelper.startCountDown(mGetDynamicPwd, 60);
                    } else {
                        showToast("30分钟内只能发送5次动态密码!");
                    }
                    // This is counted even when the request is refused; only the comparison with 5
                    // uses it, and the next window resets it.
                    sendCount++;
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The countdown does not outlive the visible screen, and nothing restarts it on return.
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onVerifyResult(BaseResult result) {
        // A code of 1 marks the account as accepted and shows the check icon; any other code hides
        // it and shows the server's message.
        if (result.mCode == 1) {
            mCorrent.setVisibility(View.VISIBLE);
        } else {
            mCorrent.setVisibility(View.GONE);
            showToast(result.mMessage);
        }
    }

    @Override
    public void onVerifyError(Throwable error) {
        // Errors are treated like a rejection, so the dynamic-password button stays blocked until
        // a later check succeeds.
        mCorrent.setVisibility(View.GONE);
        showToast("网络异常，" + error.getMessage());
    }
}
