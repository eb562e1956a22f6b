package garbezo.e_watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import garbezo.e_watch.ui.login.LoginActivity;
import garbezo.e_watch.ui.serverset.ServerSetActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * What the job tests share: the stand-in server, the app's own server setting pointed at it, and
 * a user's steps on the login screen.
 */
public final class Jobs {
    private Jobs() {
    }

    /** Starts the stand-in server once per JVM and saves its address through ServerSetActivity. */
    public static StubServer useStubServer() {
        StubServer server = StubServer.start(0);
        ServerSetActivity settings = Robolectric.buildActivity(ServerSetActivity.class).setup().get();
        settings.findViewById(R.id.rbUserUrl).performClick();
        type(settings, R.id.etIPPort, "127.0.0.1:" + server.apiPort());
        click(settings, R.id.btnSave);
        return server;
    }

    /** Logs in on the login screen and returns the screen it opens (MainActivity on success). */
    public static Intent login(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etAccount, account);
        type(login, R.id.etPassword, password);
        click(login, R.id.tvLogin);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the answer of the server has been handled. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** The text of the app's last toast (ToastUtils shows its own view). */
    public static String latestToast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_toast)).getText().toString();
    }

    public static void assertToast(String expected) {
        waitFor(() -> expected.equals(latestToast()));
        assertEquals(expected, latestToast());
    }

    /** The last question shown: a loading or other dialog of the screen may open after it. */
    public static AlertDialog lastAlertDialog() {
        AlertDialog question = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) question = (AlertDialog) dialog;
        }
        return question;
    }

    public static android.content.Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
