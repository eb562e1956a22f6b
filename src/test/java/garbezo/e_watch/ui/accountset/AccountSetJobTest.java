/*
 * Covers two jobs reached from the personal tab: editing the account settings and viewing the
 * about screen. The settings test reads the seed user's fields, changes the name and the shop
 * opening time, and saves. It then checks the change in the personal tab and through a login
 * request made outside the app. Because this alters data the server keeps, a finally block logs in
 * again and posts the seed name, picture and shop hours back, so later tests see the original
 * values.
 */
package garbezo.e_watch.ui.accountset;

import static garbezo.e_watch.Jobs.assertToast;
import static garbezo.e_watch.Jobs.click;
import static garbezo.e_watch.Jobs.type;
import static garbezo.e_watch.Jobs.waitFor;
import static garbezo.e_watch.ui.login.AccountSteps.openFromPersonalTab;
import static garbezo.e_watch.ui.login.AccountSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.google.gson.JsonObject;

import garbezo.e_watch.Jobs;
import garbezo.e_watch.R;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.ui.aboutus.AboutUsActivity;
import garbezo.e_watch.ui.login.AccountSteps;
import garbezo.e_watch.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountSetJobTest {
    /**
     * Login body for the seed account. It is reused to read the server's copy of the user and to
     * get a token for putting data back.
     */
    private static final String LOGIN = "{\"Data\":{\"UserName\":\"store01\",\"UserPwd\":\"123456\"}}";

    @Test
    public void accountSettingsShowTheUserAndSaveChangesThePersonalTabShows() {
        Jobs.useStubServer();
        try {
            MainActivity main = AccountSteps.main("store01");
            TextView userName = AccountSteps.personalTab(main).findViewById(R.id.tvUserName);
            String label = main.getString(R.string.strUserName);
            // The personal tab shows the label resource followed directly by the account name.
            assertEquals(label + "store01", userName.getText().toString());
            AccountSetActivity screen = openFromPersonalTab(main, R.id.llUserName, AccountSetActivity.class);
            // The fields are filled once the screen's data arrives, so the test waits for one of
            // them before reading the others.
            waitFor(() -> "店长".equals(text(screen, R.id.tvPosition)));
            assertEquals("张店长", text(screen, R.id.etName));
            assertEquals("2019-05-20", text(screen, R.id.tvEntryTime));
            assertEquals("07:00:00", text(screen, R.id.tvBusinessStartTime));
            assertEquals("22:00:00", text(screen, R.id.tvBusinessEndTime));

            type(screen, R.id.etName, "张晓明");
            click(screen, R.id.tvBusinessStartTime);
            // The start-time row opens a time picker, which is the newest shown dialog.
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateTime(8, 30);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Jobs.idle();
            // updateTime(8, 30) confirmed with OK is written as 08:30:00, with the seconds set to
            // zero.
            assertEquals("08:30:00", text(screen, R.id.tvBusinessStartTime));
            click(screen, R.id.btnSave);
            assertToast("修改个人信息成功");
            // The userName view was taken before the save and must refresh on its own once the
            // screen returns its change.
            waitFor(() -> (label + "张晓明").equals(userName.getText().toString()));
            // the shop hours go in a second request: wait for it before logging in elsewhere
            waitFor(() -> "08:30:00".equals(PreferenceStore.getLoginResult().mData.mShopConfig.mStartTime));

            // A login request made directly, not through the app, shows what the server actually
            // stored.
            JsonObject user = AccountSteps.post("user/login", LOGIN).getAsJsonObject("Data");
            assertEquals("张晓明", user.get("UserName").getAsString());
            assertEquals("08:30:00", user.getAsJsonObject("ShopConfig").get("StartTime").getAsString());
        } finally {
            // Runs even when an assertion above fails. The token comes from a fresh login, and its
            // JSON object is left open so the two bodies below can append their fields.
            String token = "{\"AccessToken\":\"" + AccountSteps.post("user/login", LOGIN).getAsJsonObject("Data").get("AccessToken").getAsString();
            AccountSteps.post("user/edituser", token + "\",\"UserName\":\"张店长\",\"UserPic\":\"user_store01.png\"}");
            AccountSteps.post("user/editshopconfig", token + "\",\"Data\":{\"ShopUUID\":\"afc4c807-9bf2-4851-a53c-9b558dac59d2\","
                    + "\"StartTime\":\"07:00:00\",\"EndTime\":\"22:00:00\",\"ClosingTime\":\"23:00:00\"}}");
        }
    }

    @Test
    public void aboutUsShowsTheAppNameAndVersion() throws Exception {
        Jobs.useStubServer();
        MainActivity main = AccountSteps.main("store05");
        AboutUsActivity about = openFromPersonalTab(main, R.id.llAboutUs, AboutUsActivity.class);
        // Name and version are taken from the app's own resources and package info, so no fixed
        // values are needed; the version is shown with a V prefix.
        assertEquals(about.getString(R.string.app_name), text(about, R.id.tvAppName));
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals("V" + version, text(about, R.id.tvVersion));
        // Tapping the back icon must finish the about screen.
        click(about, R.id.ivBack);
        assertTrue(about.isFinishing());
    }
}
