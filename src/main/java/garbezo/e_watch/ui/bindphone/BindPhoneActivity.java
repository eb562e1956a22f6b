/*
 * Shows the bind-phone screen. Views are bound by annotation, and one click handler routes the
 * back button to finish and the remove and update buttons to a phone-number check that reports
 * problems by toast. Only a number that passes the check opens UpdateBindPhoneActivity.
 */
package garbezo.e_watch.ui.bindphone;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import garbezo.e_watch.R;
import garbezo.e_watch.base.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindPhoneActivity extends BaseActivity {
    @BindView(R.id.ivBack)
    ImageView mBack;
    @BindView(R.id.etPhone)
    EditText mPhone;
    @BindView(R.id.btnRemoveBind)
    Button mRemoveBind;
    @BindView(R.id.btnUpdatePhone)
    Button mUpdatePhone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void initData() {

    }


    @OnClick({R.id.ivBack, R.id.btnRemoveBind, R.id.btnUpdatePhone})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ivBack:
                this.finish();
                break;
            case R.id.btnRemoveBind:
                validatePhone();
                break;
            case R.id.btnUpdatePhone:
                if (validatePhone()) startActivity(new Intent(this, UpdateBindPhoneActivity.class));
                break;

        }

    }

    /**
     * Reports problems by toast and returns whether the number is valid.
     */
    public boolean validatePhone() {
        String phonenumber = mPhone.getText().toString();
        // Valid input is one of the listed three-digit prefixes followed by exactly eight digits,
        // eleven digits in all; for example 13812345678 matches through 13[0-9] and then 12345678.
        Pattern p = Pattern.compile("^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|166|198|199|(147))\\d{8}$");// 验证手机号
        Matcher m = p.matcher(phonenumber);

        // An empty string also fails the match, so the empty check only chooses the more specific
        // toast; either way the method returns false.
        if (TextUtils.isEmpty(phonenumber)) {
            showToast("手机号码不能为空！");
        } else if (!m.matches()) {
            showToast("手机号码格式错误！");
        }
        return m.matches();
    }

}
