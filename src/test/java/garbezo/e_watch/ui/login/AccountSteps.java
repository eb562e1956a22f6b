package garbezo.e_watch.ui.login;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import garbezo.e_watch.Jobs;
import garbezo.e_watch.R;
import garbezo.e_watch.ui.main.MainActivity;
import garbezo.e_watch.ui.main.fragment.persional.PersonalFragment;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.Robolectric;

import stubserver.StubServer;

/** Steps the account jobs share: following the app from screen to screen, the personal tab, logout. */
public final class AccountSteps {
    /** Waits until {@code from} starts a screen, checks it is {@code screen} and returns the Intent the app sent. */
    public static Intent started(Activity from, Class<? extends Activity> screen) {
        Jobs.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen that {@code from} started, with the Intent the app sent. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    /** Logs in on the login screen and opens the main screen it starts. */
    public static MainActivity main(String account) {
        return Robolectric.buildActivity(MainActivity.class, Jobs.login(account, "123456")).setup().get();
    }

    /** Taps the last tab ("我的") and returns the personal tab's view. */
    public static View personalTab(MainActivity main) {
        ViewGroup tabs = main.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        Jobs.idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PersonalFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no personal tab");
    }

    /** Taps a row of the personal tab and opens the screen it starts. */
    public static <T extends Activity> T openFromPersonalTab(MainActivity main, int row, Class<T> screen) {
        personalTab(main).findViewById(row).performClick();
        Jobs.idle();
        return follow(main, screen);
    }

    /** Logs out on the personal tab (confirming the question) and opens the login screen it starts. */
    public static LoginActivity logout(MainActivity main) {
        personalTab(main).findViewById(R.id.btnLogout).performClick();
        Jobs.idle();
        // a loading or shop-hours dialog may open after the question
        Jobs.lastAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.idle();
        return follow(main, LoginActivity.class);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether the window shows a text view with exactly this text. */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        boolean shown = view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString());
        for (int i = 0; !shown && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown = shows(((ViewGroup) view).getChildAt(i), text);
        }
        return shown;
    }

    /** What another client (another device, or the test putting data back) gets from the stand-in server. */
    public static JsonObject post(String path, String json) {
        String url = "http://127.0.0.1:" + StubServer.start(0).apiPort() + "/" + path;
        return new JsonParser().parse(new String(fetch(new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.get("application/json"), json))), UTF_8)).getAsJsonObject();
    }

    public static byte[] fetch(Request.Builder request) {
        try {
            return new OkHttpClient().newCall(request.build()).execute().body().bytes();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Puts a seed account's password back. */
    public static void resetPassword(String account) {
        post("user/findpwd/edit", "{\"Data\":{\"UserName\":\"" + account + "\",\"UserPwd\":\"123456\"}}");
    }
}
