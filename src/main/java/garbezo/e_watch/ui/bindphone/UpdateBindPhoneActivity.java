/*
 * Runs the change-phone screen. The next button checks the phone number and the dynamic password
 * field and shows a toast for the first failed check, while the get-password label starts a
 * sixty-second countdown through CountDownHelper. Sends are limited by a counter and the end time
 * of a thirty-minute window, both kept between clicks. The countdown subscription is ended when
 * the activity stops.
 */
package garbezo.e_watch.ui.bindphone;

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

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateBindPhoneActivity extends BaseActivity {
    @BindView(R.id.ivBack)
    ImageView mBack;
    @BindView(R.id.etPhone)
    EditText mPhone;
    @BindView(R.id.etDynamicPwd)
    EditText mDynamicPwd;
    @BindView(R.id.tvGetDynamicPwd)
    TextView mGetDynamicPwd;
    @BindView(R.id.btnNext)
    Button mNext;
    @BindView(R.id.btnCancel)
    Button mCancel;
    private int sendCount = 0;//限制的发送次数
    private long limitEndTime = 0;//限制结束时间
    Subscription countDownSubscription = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_bind_phone;
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.ivBack, R.id.btnNext, R.id.tvGetDynamicPwd, R.id.btnCancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                this.finish();
                break;
            case R.id.btnCancel:
                this.finish();
                break;
            case R.id.btnNext:

                String phonenumber = mPhone.getText().toString();
                // Same eleven-digit pattern as in BindPhoneActivity; the empty check comes first
                // only to pick its own toast.
                Pattern p = Pattern.compile("^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|166|198|199|(147))\\d{8}$");// 验证手机号
                Matcher m = p.matcher(phonenumber);

                if (TextUtils.isEmpty(phonenumber)) {
                    showToast("手机号码不能为空！");
                } else if (!m.matches()) {
                    showToast("手机号码格式错误！");
                } else if (TextUtils.isEmpty(mDynamicPwd.getText().toString())) {
                    showToast("动态密码不能为空！");

                }

                break;
            case R.id.tvGetDynamicPwd:

                //限制条件 30分钟内只能发5次
                Date currentDate = new Date();
                long now = currentDate.getTime();
                // When the window has passed (always on the first click, since limitEndTime starts
                // at 0), a new window is opened thirty minutes from now and the counter is reset.
                if(now>limitEndTime){
                    Calendar c = Calendar.getInstance();
                    c.setTime(new Date());
                    c.add(Calendar.MINUTE, 30);
                    limitEndTime = c.getTime().getTime();
                    sendCount = 0;
                }

                // Example: the first five clicks in a window see sendCount 0 to 4 and start a
                // countdown; the sixth sees 5 and gets the toast until the window ends and the
                // reset above runs.
                if(sendCount<5&&now<limitEndTime)   {

                    countDownSubscription = CountDownHelper.startCountDown(mGetDynamicPwd,60);

                }else{
                    showToast("30分钟内只能发送5次动态密码!");
                }


                // The counter grows on refused clicks too, so it keeps counting past 5 while the
                // window lasts.
                sendCount++;
                break;



        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Ending the subscription here keeps the countdown from running while the screen is not
        // visible; the null check covers a stop before any countdown was started.
        if(countDownSubscription!=null&&!countDownSubscription.isUnsubscribed()){
            countDownSubscription.unsubscribe();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


}
