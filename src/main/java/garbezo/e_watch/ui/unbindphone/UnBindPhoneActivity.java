/*
 * Screen that sends the typed phone number to the presenter for unbinding and reports the outcome
 * as a toast. It also lets the user go back or open the screen for updating the bound phone.
 * Outcomes arrive through the two view callbacks, which the presenter invokes.
 */
package garbezo.e_watch.ui.unbindphone;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import garbezo.e_watch.R;
import garbezo.e_watch.base.BaseActivity;
import garbezo.e_watch.data.entity.BaseResult;
import garbezo.e_watch.ui.bindphone.UpdateBindPhoneActivity;

public class UnBindPhoneActivity extends BaseActivity<UnBindPhonePresenter, UnBindPhoneModel>
        implements IUnBindPhoneConstract.IUnBindPhoneView {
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

    /**
     * One handler serves all three clicks and dispatches on the view id. The generated binding
     * class wires each view to it.
     */
    @OnClick({R.id.ivBack, R.id.btnRemoveBind, R.id.btnUpdatePhone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                this.finish();
                break;
            case R.id.btnRemoveBind:
                // The text is passed on as it is, whether empty or not; nothing is validated here.
                presenter.unbindPhone(mPhone.getText().toString());
                break;
            case R.id.btnUpdatePhone:
                startActivity(new Intent(UnBindPhoneActivity.this,UpdateBindPhoneActivity.class));
                break;
        }
    }

    @Override
    public void onUnbindResult(BaseResult baseResult) {
        // A code of 1 counts as success. Any other code puts the server's message into the failure
        // toast.
        if (baseResult.mCode == 1) {
            showToast("解绑成功");
        } else {
            showToast("解绑失败，原因：" + baseResult.mMessage);
        }
    }

    @Override
    public void onUnbindError(Throwable e) {
        // Called for errors on the request stream, as opposed to a result whose code is not 1.
        showToast("解绑异常，原因：" + e.getMessage());
    }

}
