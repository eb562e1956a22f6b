/*
 * Robolectric tests of MainActivity as reached through Jobs.login, against the server that
 * Jobs.useStubServer selects. Static helpers do four things: find bottom-bar tabs by index, read
 * their titles, click a tab and idle, and return the single visible fragment in R.id.flContainer.
 * PersonalTabTest reuses these helpers. The tests cover the tabs each account gets and which tab
 * opens first, the events badge, the group tree and last-login time kept in PreferenceStore, the
 * notice reminder, sending the push token, and hiding the bars in landscape. Where state appears
 * only after later work, the tests poll with Jobs.waitFor.
 */
package garbezo.e_watch.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import garbezo.e_watch.Jobs;
import garbezo.e_watch.R;
import garbezo.e_watch.api.ApiClient;
import garbezo.e_watch.base.RxBus;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.data.entity.EventUpdateCommand;
import garbezo.e_watch.data.entity.UserGroupResult;
import garbezo.e_watch.ui.infopublicity.InfoPublicityActivity;
import garbezo.e_watch.ui.main.fragment.dashboard.DashboardFragment;
import garbezo.e_watch.ui.main.fragment.eventcenter.EventCenterFragment;
import garbezo.e_watch.ui.main.fragment.persional.PersonalFragment;
import garbezo.e_watch.ui.main.fragment.storelist.StoreListFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The main screen as a user meets it right after logging in on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Selects the server, logs in with the given account and a fixed password, and checks that the
     * returned intent leads to MainActivity before building it. The controller is returned so
     * tests can drive later configuration or lifecycle changes.
     */
    static ActivityController<MainActivity> start(String account) {
        Jobs.useStubServer();
        Intent main = Jobs.login(account, "123456");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    /**
     * Index counts from the left of the bar's item container. For the manager, 4 is the fifth tab;
     * for a four-tab account, 3 is the last one.
     */
    static View tab(MainActivity main, int index) {
        return ((ViewGroup) main.findViewById(R.id.bottom_navigation_bar_item_container)).getChildAt(index);
    }

    /**
     * Idles after the click, so the tab switch it triggered has been carried out by the time the
     * caller calls shown().
     */
    static void tap(MainActivity main, int index) {
        tab(main, index).performClick();
        Jobs.idle();
    }

    static List<String> titles(MainActivity main) {
        List<String> titles = new ArrayList<>();
        ViewGroup bar = main.findViewById(R.id.bottom_navigation_bar_item_container);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Each bar item keeps its label in R.id.shifting_bottom_navigation_title. The list
            // keeps left-to-right order, which the tests compare exactly.
            titles.add(((TextView) bar.getChildAt(i).findViewById(R.id.shifting_bottom_navigation_title)).getText().toString());
        }
        return titles;
    }

    /** The one fragment of the tab container that is not hidden. */
    static Fragment shown(MainActivity main) {
        // Only fragments placed in R.id.flContainer count. The result is null when every tab
        // fragment is hidden or none has been added.
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.flContainer && !f.isHidden()) {
                // Fails on the second visible fragment, so at most one tab may be shown at a time.
                assertNull("two tabs shown", shown);
                shown = f;
            }
        }
        return shown;
    }

    /** Like Jobs.waitFor, but lets the clock run too, so animations (the badge's) finish. */
    static void waitWithClock(BooleanSupplier condition) {
        Jobs.waitFor(() -> {
            // Each poll first advances the main looper's clock by 100 ms, so delayed posts and
            // animations progress between checks of the condition.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interruption becomes a test failure instead of silently cutting the sleep short.
            throw new AssertionError(e);
        }
    }

    @Test
    public void managerGetsFiveTabsFromTheDashboardEachCreatedOnce() {
        MainActivity manager = start("manager").get();
        assertEquals(List.of("仪表", "工作圈", "门店", "报表", "我的"), titles(manager));
        Fragment dashboard = shown(manager);
        assertTrue(dashboard instanceof DashboardFragment);
        tap(manager, 4);
        assertTrue(shown(manager) instanceof PersonalFragment);
        // Switching tabs hides the dashboard rather than removing it, which is why tapping tab 0
        // brings back the very same instance.
        assertTrue(dashboard.isHidden());
        tap(manager, 0);
        assertSame(dashboard, shown(manager));
        // After visiting tabs 0, 4 and 0 only two fragments exist. Revisiting a tab reuses its
        // fragment, and tabs never tapped get none.
        assertEquals(2, manager.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.flContainer).count());
    }

    @Test
    public void storeUserGetsFourTabsFromTheStoreListAndBackFirstWarns() {
        MainActivity store = start("store01").get();
        assertEquals(List.of("工作圈", "门店", "报表", "我的"), titles(store));
        assertTrue(shown(store) instanceof StoreListFragment);
        TextView badge = tab(store, 0).findViewById(R.id.shifting_bottom_navigation_badge);
        // This account has no dashboard tab, so the badge sits on the first tab, one place left of
        // where the manager's sits.
        waitWithClock(() -> badge.getVisibility() == View.VISIBLE && badge.getText().length() > 0);
        // The first back only warns (a second one within 2 s calls System.exit, which would end the test JVM).
        store.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", Jobs.latestToast());
        assertFalse(store.isFinishing());
    }

    @Test
    public void userOfAnotherTypeGetsTheFourTabsOfTheStoreUser() {
        MainActivity other = start("auditor").get();
        assertEquals(List.of("工作圈", "门店", "报表", "我的"), titles(other));
        assertTrue(shown(other) instanceof StoreListFragment);
        // Tapping the first tab must show the events fragment, and the toast for a user without a
        // known type must appear.
        tap(other, 0);
        assertTrue(shown(other) instanceof EventCenterFragment);
        Jobs.assertToast("无类型用户");
    }

    @Test
    public void eventsBadgeCountsOpenEventsAndFollowsAnEventMarkedImproved() {
        // huadong raised 华东区's open event "门头灯箱不亮" (EventID 3); it is put back open at the end.
        MainActivity main = start("huadong").get();
        TextView badge = tab(main, 1).findViewById(R.id.shifting_bottom_navigation_badge);
        // Right after login, before any tab is tapped, the badge shows the server's count.
        waitWithClock(() -> badge.getText().length() > 0 && badge.getVisibility() == View.VISIBLE);
        // Kept so the badge text right after login can be compared with the row count once the
        // list has loaded.
        String atStart = badge.getText().toString();
        tap(main, 1);
        RecyclerView events = main.findViewById(R.id.recycler);
        waitWithClock(() -> events.getChildCount() > 0 && badge.getVisibility() == View.VISIBLE);
        List<View> rows = new ArrayList<>();
        View own = null;
        // Only children with an R.id.eventDes text count as event rows. The row whose description
        // ends with the event's title is the one kept for marking.
        for (int i = 0; i < events.getChildCount(); i++) {
            TextView text = events.getChildAt(i).findViewById(R.id.eventDes);
            if (text != null) {
                rows.add(events.getChildAt(i));
                own = text.getText().toString().endsWith("门头灯箱不亮") ? events.getChildAt(i) : own;
            }
        }
        // The badge must equal the number of event rows, both before and after the list loads; for
        // example, three rows require the text "3" at both points.
        int open = rows.size();
        assertEquals(String.valueOf(open), atStart);
        assertEquals(String.valueOf(open), badge.getText().toString());
        try {
            // Tapping the status opens a dialog. Confirming it with the positive button must yield
            // the success toast.
            own.findViewById(R.id.eventStatus).performClick();
            Jobs.idle();
            Jobs.lastAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // a late dialog may follow it
            Jobs.assertToast("修改成功");
            // With one open event the badge must disappear rather than show 0; otherwise it must
            // drop by one, for example from "4" to "3".
            waitWithClock(() -> open == 1 ? badge.getVisibility() == View.GONE : String.valueOf(open - 1).contentEquals(badge.getText()));
        } finally {
            // Runs in finally, so a failing step still resets event 3. The call goes straight
            // through ApiClient's service and blocks for the first answer, whose code must be 1.
            assertEquals(1, ApiClient.getInstance().apiService.updateEvent(new EventUpdateCommand(
                    new EventUpdateCommand.DataBean(3, "", null, "", 0))).toBlocking().first().mCode);
        }
    }

    @Test
    public void startStoresTheGroupTreeOfTheUser() {
        start("huabei");
        // The group tree is stored only some time after start, so the test polls until
        // PreferenceStore holds it.
        Jobs.waitFor(() -> PreferenceStore.getUserGroupResult() != null);
        List<String> names = new ArrayList<>();
        for (UserGroupResult.DataBean group : PreferenceStore.getUserGroupResult().mData) {
            names.add(group.mGrpName);
        }
        // containsAll lets the tree hold further groups; the region and its subgroups must be
        // present, and the other region must be absent.
        assertTrue(names.toString(), names.containsAll(List.of("华北区", "北京分公司", "朝阳片区", "海淀一组")));
        assertFalse(names.toString(), names.contains("华东区"));
    }

    @Test
    public void noticeReminderCountsNoticesSinceTheLastLoginAndOpensThem() {
        Jobs.useStubServer();
        Intent intent = Jobs.login("store01", "123456");
        // As if the previous login was long ago (other tests log in with the same accounts).
        PreferenceStore.saveLastLogin("2000-01-01 00:00:00");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Jobs.waitFor(() -> reminder() != null);
        // store01 sees notices 1, 2 and 4 (3 is for 福满楼 only).
        assertEquals("你有3条新信息公示，请及时阅读", ((TextView) reminder().findViewById(R.id.message)).getText().toString());
        // The login result's last-login time must differ from the forced value, showing that a
        // newer time was stored on this start.
        String lastLogin = PreferenceStore.getLoginResult().mData.mLastLogin;
        assertNotEquals("2000-01-01 00:00:00", lastLogin);
        reminder().findViewById(R.id.positiveButton).performClick();
        // The reminder's positive button must start the notice list screen.
        assertEquals(InfoPublicityActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The next start asks from the stored time on: nothing new, no reminder (times are in seconds).
        ShadowDialog.reset();
        // More than a second must pass because stored times are whole seconds. Without it the new
        // time could equal lastLogin, and the wait below could not succeed.
        sleep(1100);
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        // A changed stored time shows the second start has finished its query, so the reminder's
        // absence is meaningful.
        Jobs.waitFor(() -> !lastLogin.equals(PreferenceStore.getLoginResult().mData.mLastLogin));
        assertNull(reminder());
    }

    static Dialog reminder() {
        // Finds a shown dialog by its title text, skipping dialogs that have no R.id.title.
        // Returns null when none matches.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(R.id.title);
            if (title != null && "信息公示提醒".contentEquals(title.getText())) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void pushTokenIsSentWithTheDeviceChannel() {
        // Set before start so the device channel is taken from this manufacturer. The stored type
        // is checked in lower case.
        ShadowBuild.setManufacturer("HUAWEI");
        start("huabei");
        // Success is recognised from the log line under tag "main" once the token posted on the
        // bus has been sent.
        RxBus.getInstance().post("push_token", "token-of-this-phone");
        Jobs.waitFor(() -> ShadowLog.getLogsForTag("main").stream().anyMatch(l -> l.msg.equals("上传MobileToken成功!")));
        // A second login refreshes the stored login result, which must now carry the posted token
        // and the channel.
        Jobs.login("huabei", "123456");
        assertEquals("token-of-this-phone", PreferenceStore.getLoginResult().mData.mMobileToken);
        assertEquals("huawei", PreferenceStore.getLoginResult().mData.mMobileType);
    }

    @Test
    public void landscapeHidesTheBarsAndPortraitBringsThemBack() {
        ActivityController<MainActivity> controller = start("manager");
        MainActivity main = controller.get();
        // The toolbar belongs to the shown dashboard fragment's view. It is looked up once, and
        // the same view object is checked after both rotations.
        View toolbar = shown(main).getView().findViewById(R.id.toolbar);

        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // assertSame shows the activity handles the change itself rather than being recreated.
        assertSame(main, controller.get());
        assertEquals(View.GONE, main.findViewById(R.id.Bottom_Navigation_Bar).getVisibility());
        assertEquals(View.GONE, toolbar.getVisibility());
        // Landscape also sets the full-screen window flag, and portrait must clear it again.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.VISIBLE, main.findViewById(R.id.Bottom_Navigation_Bar).getVisibility());
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
