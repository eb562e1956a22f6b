/*
 * Covers the login screen's jobs: choosing the server, logging in with the saved user and avatar,
 * logging in by itself on the next start, logging out, and clearing old recordings at start-up.
 * Each test drives real activities with Robolectric and follows the screens the app starts through
 * AccountSteps, while replies come from StubServer. State carries between steps through
 * PreferenceStore, so step order inside a test matters. For example, the account and password must
 * be saved before a new LoginActivity logs in by itself.
 */
package garbezo.e_watch.ui.login;

import static garbezo.e_watch.Jobs.assertToast;
import static garbezo.e_watch.Jobs.click;
import static garbezo.e_watch.Jobs.type;
import static garbezo.e_watch.Jobs.waitFor;
import static garbezo.e_watch.ui.login.AccountSteps.shows;
import static garbezo.e_watch.ui.login.AccountSteps.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.RadioButton;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.makeramen.roundedimageview.RoundedImageView;

import garbezo.e_watch.Jobs;
import garbezo.e_watch.R;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.SystemUtils;
import garbezo.e_watch.ui.main.MainActivity;

import garbezo.e_watch.data.entity.IpPort;
import garbezo.e_watch.ui.serverset.ServerSetActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Taps the login screen's settings icon and builds the server settings screen the app started.
     */
    private static ServerSetActivity settings(LoginActivity login) {
        click(login, R.id.setting_login);
        return AccountSteps.follow(login, ServerSetActivity.class);
    }

    /**
     * Picks a radio button, types an address only when one is given, and saves; saving must finish
     * the settings screen. A null address leaves the field as it is.
     */
    private static void saveServer(LoginActivity login, int choice, String address) {
        ServerSetActivity settings = settings(login);
        click(settings, choice);
        if (address != null) {
            type(settings, R.id.etIPPort, address);
        }
        click(settings, R.id.btnSave);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void chosenServerIsSavedAndTheNextLoginGoesThere() {
        // Only the port is taken here. The app is pointed at the server through the settings
        // screen below, not through Jobs.useStubServer.
        int port = StubServer.start(0).apiPort();
        // The address stored before any choice, used later to show that choosing the default puts
        // it back.
        IpPort unset = PreferenceStore.getServerAddress();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ServerSetActivity settings = settings(login);
        assertTrue(((RadioButton) settings.findViewById(R.id.rbDefaultUrl)).isChecked());
        // With the default choice selected, the address field is disabled.
        assertFalse(settings.findViewById(R.id.etIPPort).isEnabled());

        saveServer(login, R.id.rbUserUrl, "127.0.0.1");
        settings = settings(login);
        assertTrue(((RadioButton) settings.findViewById(R.id.rbUserUrl)).isChecked());
        assertEquals("127.0.0.1:80", text(settings, R.id.etIPPort));

        saveServer(login, R.id.rbDefaultUrl, null);
        assertTrue(((RadioButton) settings(login).findViewById(R.id.rbDefaultUrl)).isChecked());
        // Choosing the default again must restore both the IP and the port read at the start.
        assertEquals(unset.getIp(), PreferenceStore.getServerAddress().getIp());
        assertEquals(unset.getPort(), PreferenceStore.getServerAddress().getPort());

        // The separator typed here is a full-width colon; the field must read back with an ASCII
        // colon.
        saveServer(login, R.id.rbUserUrl, "127.0.0.1：" + port);
        assertEquals("127.0.0.1:" + port, text(settings(login), R.id.etIPPort));
        type(login, R.id.etAccount, "manager");
        type(login, R.id.etPassword, "123456");
        click(login, R.id.tvLogin);
        // The login can only reach the server through the address just saved; the main screen
        // starting shows it did.
        AccountSteps.started(login, MainActivity.class);
    }

    @Test
    public void loginSavesTheUserAndAvatarAndTheNextStartLogsInByItself() {
        Jobs.useStubServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Jobs.idle();
        // The offline guide text must be visible on a fresh start and absent when the next start
        // logs in by itself.
        String guide = login.getString(R.string.strGuide_Offline);
        assertTrue(shows(login, guide));

        type(login, R.id.etAccount, "store01");
        type(login, R.id.etPassword, "654321");
        click(login, R.id.tvLogin);
        // A wrong password must give the failure toast and start no screen.
        assertToast("登录失败，原因：密码错误");

        type(login, R.id.etPassword, "123456");
        click(login, R.id.tvLogin);
        AccountSteps.started(login, MainActivity.class);
        // A successful login finishes the login screen and saves the account, the password and the
        // login reply.
        assertTrue(login.isFinishing());
        assertEquals("store01", PreferenceStore.getUser().userName);
        assertEquals("123456", PreferenceStore.getUser().passWord);
        assertEquals("store01", PreferenceStore.getLoginResult().mData.mUserAccount);
        // user/getinfo names the avatar, which is downloaded and kept under the account
        byte[] avatar = AccountSteps.fetch(new Request.Builder().url("http://127.0.0.1:9000/upload/pic/user_store01.png"));
        waitFor(() -> PreferenceStore.getBytes("store01").length > 0);
        assertArrayEquals(avatar, PreferenceStore.getBytes("store01"));

        // A new login screen fills in the saved account and, using the saved password, starts the
        // main screen with no tap.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("store01", text(next, R.id.etAccount));
        AccountSteps.started(next, MainActivity.class);
        assertFalse(shows(next, guide));
    }

    /**
     * The avatar view wraps its bitmap in a RoundedDrawable, and the source bitmap is the one the
     * app set.
     */
    private static Bitmap shownPicture(LoginActivity login) {
        return ((RoundedDrawable) ((RoundedImageView) login.findViewById(R.id.ivStore)).getDrawable()).getSourceBitmap();
    }

    @Test
    public void typingAnAccountShowsItsSavedAvatarOrTheDefault() {
        Jobs.useStubServer();
        MainActivity main = AccountSteps.main("store05");
        waitFor(() -> PreferenceStore.getBytes("store05").length > 0);
        byte[] saved = PreferenceStore.getBytes("store05");
        Bitmap avatar = BitmapFactory.decodeByteArray(saved, 0, saved.length);
        Bitmap fallback = BitmapFactory.decodeResource(main.getResources(), R.mipmap.store_default);
        // The saved avatar must differ from the default picture, or the sameAs checks below would
        // pass either way.
        assertFalse(avatar.sameAs(fallback));

        // Logout returns to the login screen with the last account filled in and its saved avatar
        // shown.
        LoginActivity login = AccountSteps.logout(main);
        assertEquals("store05", text(login, R.id.etAccount));
        assertTrue(shownPicture(login).sameAs(avatar));
        // Typing another account switches to the default picture, and typing the first account
        // back restores its avatar, so the picture follows the account field.
        type(login, R.id.etAccount, "store02");
        assertTrue(shownPicture(login).sameAs(fallback));
        type(login, R.id.etAccount, "store05");
        assertTrue(shownPicture(login).sameAs(avatar));
    }

    @Test
    public void logoutClearsThePasswordAndTheLoginScreenWaitsForTheUser() throws InterruptedException {
        Jobs.useStubServer();
        MainActivity main = AccountSteps.main("store02");
        LoginActivity login = AccountSteps.logout(main);
        // Logout finishes the main screen and keeps the account name but clears the stored
        // password and the password field.
        assertTrue(main.isFinishing());
        assertEquals("store02", PreferenceStore.getUser().userName);
        assertEquals("", PreferenceStore.getUser().passWord);
        assertEquals("store02", text(login, R.id.etAccount));
        assertEquals("", text(login, R.id.etPassword));
        // No loading dialog has been created, because no login was started.
        assertNull(login.loadingDialog);
        // Waits 600 ms of real time and idles the looper so any posted work has run. With the
        // password cleared, no screen may be started.
        Thread.sleep(600);
        Jobs.idle();
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void startDeletesRecordingsOfEarlierDaysAndTheShareFolder() throws Exception {
        // Current time in the same yyyyMMdd_HHmmssSSS form the recordings use, so this file counts
        // as today's.
        String now = new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date());
        // Files named for an earlier day in the video and image folders, plus one file in the
        // share folder.
        File oldVideo = new File(SystemUtils.getVideoDir(), "20200102_093000000.mp4");
        File oldImage = new File(SystemUtils.getImageDir(), "20200102_093000000.jpg");
        File newVideo = new File(SystemUtils.getVideoDir(), now + ".mp4");
        File shared = new File(SystemUtils.getShareDir(), "20200102_093000000.jpg");
        for (File file : new File[]{oldVideo, oldImage, newVideo, shared}) {
            file.getParentFile().mkdirs();
            // createNewFile returns false when the file already exists, so a leftover file fails
            // here instead of hiding a missed deletion.
            assertTrue(file.createNewFile());
        }
        Robolectric.buildActivity(LoginActivity.class).setup();
        // The clean-up is checked by pumping the looper until both old files are gone and the
        // share folder itself no longer exists.
        waitFor(() -> !oldVideo.exists() && !oldImage.exists() && !shared.getParentFile().exists());
        // Today's recording must survive the clean-up.
        assertTrue(newVideo.exists());
    }
}
