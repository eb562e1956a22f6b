/*
 * Runs the forgot-password path from the login screen against the stub server. The account typed
 * on login is carried to the verify screen; an unknown account is reported and the tick stays
 * hidden, while a known one gets the tick once focus leaves the field. The code button allows five
 * sends, each followed by a 60 s countdown. The new-password screen checks that both entries match
 * and follows the 6 to 16 character rule. Success finishes all three screens and opens a login
 * screen that holds the new password.
 */
package garbezo.e_watch.ui.verifyaccount;

import static garbezo.e_watch.Jobs.assertToast;
import static garbezo.e_watch.Jobs.click;
import static garbezo.e_watch.Jobs.type;
import static garbezo.e_watch.Jobs.waitFor;
import static garbezo.e_watch.ui.login.AccountSteps.follow;
import static garbezo.e_watch.ui.login.AccountSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import garbezo.e_watch.Jobs;
import garbezo.e_watch.R;
import garbezo.e_watch.ui.login.AccountSteps;
import garbezo.e_watch.ui.login.LoginActivity;
import garbezo.e_watch.ui.main.MainActivity;
import garbezo.e_watch.ui.setpassword.SetPwdActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordJobTest {

    @Test
    public void knownAccountGetsANewPasswordAndTheLoginScreenLogsInWithIt() {
        Jobs.useStubServer();
        // The finally block resets store02's password even when an assertion fails, so later
        // logins with the usual password still work.
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            type(login, R.id.etAccount, "nobody");
            click(login, R.id.tvRetrievePwd);
            VerifyAccountActivity verify = follow(login, VerifyAccountActivity.class);
            assertEquals("nobody", text(verify, R.id.etAccount));
            assertToast("用户不存在");
            View tick = verify.findViewById(R.id.ivCorrent);
            assertEquals(View.GONE, tick.getVisibility());

            // The account is checked after focus moves from etAccount to etDynamicPwd, so the tick
            // is waited for only after that move.
            verify.findViewById(R.id.etAccount).requestFocus();
            type(verify, R.id.etAccount, "store02");
            verify.findViewById(R.id.etDynamicPwd).requestFocus();
            waitFor(() -> tick.getVisibility() == View.VISIBLE);

            View getCode = verify.findViewById(R.id.tvGetDynamicPwd);
            // Five full sends: each poll idles the main looper by 60 s until the button is enabled
            // again and shows its label.
            for (int i = 0; i < 5; i++) {
                click(verify, R.id.tvGetDynamicPwd);
                assertEquals("60s", text(verify, R.id.tvGetDynamicPwd));
                assertFalse(getCode.isEnabled());
                // the countdown runs on rx's clock: let the looper's time pass until it ends
                waitFor(() -> {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
                    return getCode.isEnabled();
                });
                assertEquals("获取动态密码", text(verify, R.id.tvGetDynamicPwd));
            }
            // The sixth send within the window is refused, and the button stays enabled since no
            // countdown starts.
            click(verify, R.id.tvGetDynamicPwd);
            assertToast("30分钟内只能发送5次动态密码!");
            assertTrue(getCode.isEnabled());

            type(verify, R.id.etDynamicPwd, "8848");
            click(verify, R.id.btnNext);
            SetPwdActivity setPwd = follow(verify, SetPwdActivity.class);
            type(setPwd, R.id.etNewPwd, "new2024");
            type(setPwd, R.id.etConfirmPwd, "new2025");
            click(setPwd, R.id.btnNext);
            assertToast("新密码和确认密码不相同，请修改!");
            // The entries match and are six characters long, so the hyphen alone breaks the rule.
            type(setPwd, R.id.etNewPwd, "new-24");
            type(setPwd, R.id.etConfirmPwd, "new-24");
            click(setPwd, R.id.btnNext);
            assertToast("6-16位字符，可包含数字，字母(区分大小写)");

            type(setPwd, R.id.etNewPwd, "new2024");
            type(setPwd, R.id.etConfirmPwd, "new2024");
            click(setPwd, R.id.btnNext);
            assertToast("密码设置成功!");
            // All three screens must be finishing, so back cannot return to any of them.
            assertTrue(login.isFinishing() && verify.isFinishing() && setPwd.isFinishing());
            LoginActivity again = follow(setPwd, LoginActivity.class);
            // The new login screen holds the new password and must go on to start MainActivity.
            assertEquals("new2024", text(again, R.id.etPassword));
            AccountSteps.started(again, MainActivity.class);
        } finally {
            AccountSteps.resetPassword("store02");
        }
    }
}
