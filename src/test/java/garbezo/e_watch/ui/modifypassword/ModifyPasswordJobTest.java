/*
 * Robolectric tests of the password change screen opened from the main screen's personal tab.
 * change fills the three password fields and presses confirm, so each call is one attempt on the
 * same open screen. The first test works through the rejected cases before a valid change, then
 * checks the stored password and a fresh login. The second test makes the session invalid by
 * logging the same account in again, then follows the offline notice back to login. Each test
 * restores the account's password in finally, so a failed assertion does not leave a changed
 * password for later tests.
 */
package garbezo.e_watch.ui.modifypassword;

import static garbezo.e_watch.Jobs.assertToast;
import static garbezo.e_watch.Jobs.click;
import static garbezo.e_watch.Jobs.type;
import static garbezo.e_watch.Jobs.waitFor;
import static garbezo.e_watch.ui.login.AccountSteps.follow;
import static garbezo.e_watch.ui.login.AccountSteps.openFromPersonalTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import garbezo.e_watch.Jobs;
import garbezo.e_watch.R;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.ui.login.AccountSteps;
import garbezo.e_watch.ui.login.LoginActivity;
import garbezo.e_watch.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordJobTest {

    /**
     * One attempt on an already open screen, with the old, new and repeated password in that
     * order; the caller checks the resulting toast with assertToast.
     */
    private static void change(ModifyPasswordActivity screen, String old, String newPassword, String repeat) {
        type(screen, R.id.etOldPassword, old);
        type(screen, R.id.etNewPassword, newPassword);
        type(screen, R.id.etNewPassword2, repeat);
        click(screen, R.id.btnConfirm);
    }

    @Test
    public void passwordChangedOnThePersonalTabIsStoredAndTheNextLoginUsesIt() {
        Jobs.useStubServer();
        try {
            MainActivity main = AccountSteps.main("huadong");
            ModifyPasswordActivity screen = openFromPersonalTab(main, R.id.llModityPassord, ModifyPasswordActivity.class);
            // The attempts are ordered so that each hits one check: a repeat that differs, a wrong
            // old password, a new password equal to the old, and only the last one passes.
            change(screen, "123456", "abc123", "abc124");
            assertToast("两次新密码输入不一致");
            change(screen, "654321", "abc123", "abc123");
            assertToast("原密码输入错误");
            change(screen, "123456", "123456", "123456");
            assertToast("新密码与原密码一致");
            change(screen, "123456", "abc123", "abc123");
            assertToast("密码修改成功!");
            // A successful change finishes the screen and stores the new password on
            // PreferenceStore's saved user. A freshly built LoginActivity is then expected to
            // carry that user through to MainActivity.
            assertTrue(screen.isFinishing());
            assertEquals("abc123", PreferenceStore.getUser().passWord);

            LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
            AccountSteps.started(next, MainActivity.class);
        } finally {
            // Runs even when an assertion fails, putting the account's password back so the other
            // tests and later runs can log in with it.
            AccountSteps.resetPassword("huadong");
        }
    }

    @Test
    public void answerWithCodeSixOffersToLogInAgainAndClosesEveryScreen() {
        Jobs.useStubServer();
        try {
            MainActivity main = AccountSteps.main("store05");
            ModifyPasswordActivity screen = openFromPersonalTab(main, R.id.llModityPassord, ModifyPasswordActivity.class);
            // the account logs in on another device: this one's token is no longer valid
            assertEquals(1, AccountSteps.post("user/login", "{\"Data\":{\"UserName\":\"store05\",\"UserPwd\":\"123456\"}}").get("Code").getAsInt());
            // This attempt carries the token the second login replaced, so its answer is expected
            // to raise the offline notice rather than a toast.
            change(screen, "123456", "abc123", "abc123");
            // a late dialog of the main screen may open after the offline notice: take the last notice shown
            Dialog[] shown = new Dialog[1];
            waitFor(() -> {
                // A dialog counts as the notice only if it has a positiveButton. The loop keeps
                // the last match, so a later notice wins over an earlier one.
                for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.positiveButton) != null) shown[0] = d;
                return shown[0] != null;
            });
            Dialog offline = shown[0];
            assertEquals("离线通知", ((TextView) offline.findViewById(R.id.title)).getText().toString());
            // Confirming the notice must finish both the main screen and the password screen; idle
            // lets the queued work run before that check.
            offline.findViewById(R.id.positiveButton).performClick();
            Jobs.idle();
            assertTrue(main.isFinishing() && screen.isFinishing());
            // the login screen logs the saved account in again; waiting for it leaves no login to a later test
            AccountSteps.started(follow(screen, LoginActivity.class), MainActivity.class);
        } finally {
            AccountSteps.resetPassword("store05");
        }
    }
}
