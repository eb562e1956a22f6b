/*
 * Robolectric checks of the login screen. The package manager's launch intent must name
 * LoginActivity, and the started activity must show six views: two input fields and four tappable
 * items. Tapping login with empty fields must raise the account prompt first; once an account is
 * typed, it must raise the password prompt.
 */
package garbezo.e_watch.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import garbezo.e_watch.App;
import garbezo.e_watch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    /**
     * Resolves the app's own launch intent, so a change of launcher activity fails here before any
     * view is checked. setup() then takes the activity through create, start and resume.
     */
    private LoginActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    /**
     * The toast uses a custom layout, so its text is read from R.id.text_toast inside the toast's
     * view rather than from a plain message.
     */
    private static String latestToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_toast)).getText().toString();
    }

    @Test
    public void appStartsOnTheLoginScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        LoginActivity activity = start();
        // The view's resource name is the assertion message, so a failure names the view that is
        // not shown.
        for (int id : new int[]{R.id.etAccount, R.id.etPassword, R.id.tvLogin, R.id.tvOffline, R.id.tvRetrievePwd, R.id.setting_login}) {
            assertTrue(activity.getResources().getResourceName(id), activity.findViewById(id).isShown());
        }
    }

    @Test
    public void loginAsksForTheAccountThenThePassword() {
        LoginActivity activity = start();
        activity.findViewById(R.id.tvLogin).performClick();
        assertEquals("请输入用户名", latestToast());

        ((EditText) activity.findViewById(R.id.etAccount)).setText("manager");
        // The looper must run between the two clicks, for the reason noted at the end. Otherwise
        // the second click is dropped and the latest toast is still the account prompt.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tvLogin).performClick();
        assertEquals("请输入密码", latestToast());
        // butterknife takes the next click only after the looper has run once more
        shadowOf(Looper.getMainLooper()).idle();
    }
}
