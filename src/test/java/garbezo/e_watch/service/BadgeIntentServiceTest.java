/*
 * Checks that logging in as a store account and opening the main screen starts BadgeIntentService,
 * and that running that service by hand posts exactly one notification carrying the store's
 * pending-upload count. The expected count is not a fixed number. It is read back from the
 * QueryStoreResult JSON the app saved in preferences, so the test follows whatever the stub
 * server's seed data holds.
 */
package garbezo.e_watch.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.gson.Gson;

import garbezo.e_watch.Jobs;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.data.entity.QueryStoreResult;
import garbezo.e_watch.ui.main.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BadgeIntentServiceTest {

    @Test
    public void storesPendingUploadCountIsPostedAsANotification() {
        Jobs.useStubServer();
        Robolectric.buildActivity(MainActivity.class, Jobs.login("store01", "123456")).setup();
        Application app = RuntimeEnvironment.getApplication();
        // waitFor pumps the main looper for up to 30 seconds until a started service is recorded.
        // The peek leaves it queued so the get below can take it.
        Jobs.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent badge = shadowOf(app).getNextStartedService();
        assertEquals(BadgeIntentService.class.getName(), badge.getComponent().getClassName());
        // The count the store list just got for the store (its record button's badge).
        QueryStoreResult stores = new Gson().fromJson(PreferenceStore.preferences.getString("QueryStoreResult", ""), QueryStoreResult.class);

        // Robolectric only records a started service and does not run it. So the service is built
        // here from the same Intent, and handleIntent runs its work on the test thread.
        Robolectric.buildIntentService(BadgeIntentService.class, badge).create().handleIntent();
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("待上传数量：" + stores.mData.get(0).mTodayNeedNum, posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
