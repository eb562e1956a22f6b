/*
 * Walks the phone-binding screens against the stub server in one test. The bind screen checks the
 * number before it starts the update screen. The update screen needs a dynamic code and starts a
 * 60 s countdown on the code button. Then the unbind screen, reached through the personal tab's
 * account settings, is refused for a number that differs from the bound one and succeeds for the
 * matching one; its update button again leads to UpdateBindPhoneActivity.
 */
package garbezo.e_watch.ui.unbindphone;

import static garbezo.e_watch.Jobs.assertToast;
import static garbezo.e_watch.Jobs.click;
import static garbezo.e_watch.Jobs.type;
import static garbezo.e_watch.ui.login.AccountSteps.follow;
import static garbezo.e_watch.ui.login.AccountSteps.openFromPersonalTab;
import static garbezo.e_watch.ui.login.AccountSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import garbezo.e_watch.Jobs;
import garbezo.e_watch.R;
import garbezo.e_watch.ui.accountset.AccountSetActivity;
import garbezo.e_watch.ui.bindphone.BindPhoneActivity;
import garbezo.e_watch.ui.bindphone.UpdateBindPhoneActivity;
import garbezo.e_watch.ui.login.AccountSteps;
import garbezo.e_watch.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The account settings' 绑定手机 row opens UnBindPhoneActivity; nothing opens BindPhoneActivity, so it
 * is started here by name, as any caller would.
 */
@RunWith(RobolectricTestRunner.class)
public class BoundPhoneJobTest {

    @Test
    public void phoneIsCheckedTheCodeCountsDownAndUnbindAsksTheServer() {
        // The stub server is chosen before the login, so main and the screens after it all talk to
        // it.
        Jobs.useStubServer();
        MainActivity main = AccountSteps.main("huabei");

        // Built without an intent, as if started by name with no extras.
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        click(bind, R.id.btnUpdatePhone);
        assertToast("手机号码不能为空！");
        type(bind, R.id.etPhone, "12345678901");
        click(bind, R.id.btnUpdatePhone);
        // Eleven digits alone do not pass: the number is refused by its format, and nothing is
        // started.
        assertToast("手机号码格式错误！");
        assertNull(shadowOf(bind).getNextStartedActivity());
        type(bind, R.id.etPhone, "13800000011");
        click(bind, R.id.btnUpdatePhone);
        UpdateBindPhoneActivity update = follow(bind, UpdateBindPhoneActivity.class);
        type(update, R.id.etPhone, "13912345678");
        click(update, R.id.btnNext);
        assertToast("动态密码不能为空！");
        click(update, R.id.tvGetDynamicPwd);
        // The code button turns into a countdown starting at 60s and is disabled while it runs.
        assertEquals("60s", text(update, R.id.tvGetDynamicPwd));
        assertFalse(update.findViewById(R.id.tvGetDynamicPwd).isEnabled());

        AccountSetActivity account = openFromPersonalTab(main, R.id.llUserName, AccountSetActivity.class);
        click(account, R.id.llBindPhone);
        UnBindPhoneActivity unbind = follow(account, UnBindPhoneActivity.class);
        type(unbind, R.id.etPhone, "13800000099");
        click(unbind, R.id.btnRemoveBind);
        // The refusal shows the server's reason after the fixed prefix.
        assertToast("解绑失败，原因：手机号与账号绑定的手机号不一致");
        type(unbind, R.id.etPhone, "13800000011");
        click(unbind, R.id.btnRemoveBind);
        assertToast("解绑成功");
        click(unbind, R.id.btnUpdatePhone);
        follow(unbind, UpdateBindPhoneActivity.class);
    }
}
