/*
 * Drives the manager's store tab under Robolectric: it logs in through Jobs against the stub
 * server, taps a shop's play icon, and builds the screen that intent names. In that screen the
 * grid first lists the store's types, and tapping a type swaps in its items while the title
 * follows. The static helpers find views by exact text with a depth-first walk, then climb from
 * the found label to the row or tile that owns it; being public static, other test classes can
 * call them. The single test checks titles, grid labels, badge sums and the back step. It also
 * checks the play list that PreferenceStore holds once an item starts PlayRecordActivity.
 */
package garbezo.e_watch.ui.recordview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import garbezo.e_watch.Jobs;
import garbezo.e_watch.R;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.helper.CCPUploadArgs.PlayItem;
import garbezo.e_watch.data.entity.QueryStoreResult;
import garbezo.e_watch.ui.main.MainActivity;
import garbezo.e_watch.ui.playrecord.PlayRecordActivity;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the play icon of a store opens its CCP items and types; an item opens its recordings. */
@RunWith(RobolectricTestRunner.class)
public class RecordViewTest {
    /** The shop the playback jobs use: only managers see it; seed.json records a BOS and an HTTP recording of its 冷库温度检查 yesterday. */
    public static final String SHOP = "海淀中关村店", SHOP_UUID = "72fd1e12-e274-4ab7-a89b-906a467049aa";

    /**
     * Returns the first TextView whose whole text equals text, checking a view before its
     * children, or null when nothing matches; text must not be null since equals is called on it.
     */
    public static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Joins every TextView text below v in depth-first order, each followed by '|', so a grid of
     * three labels reads "a|b|c|"; a view that is neither a TextView nor a ViewGroup adds nothing.
     */
    public static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** Logs in on the login screen and opens the main screen it leads to. */
    public static MainActivity openMain(String account) {
        Jobs.useStubServer();
        return Robolectric.buildActivity(MainActivity.class, Jobs.login(account, "123456")).setup().get();
    }

    /** The manager's store tab: taps the play icon of the shop's row and opens the screen it starts. */
    public static RecordViewActivity openRecordView(MainActivity main, String shop) {
        ((BottomNavigationBar) main.findViewById(R.id.Bottom_Navigation_Bar)).selectTab(2);
        // idle lets the tab switch run; the rows are then polled for, not read at once, because
        // the shop's row appears only once the list is filled.
        Jobs.idle();
        RecyclerView stores = main.findViewById(R.id.rvStoreList);
        Jobs.waitFor(() -> withText(stores, shop) != null);
        // The label can sit deep inside the row, so the loop climbs parents until it reaches a
        // direct child of the RecyclerView, the row that holds ivPlay.
        View row = withText(stores, shop);
        while (row.getParent() != stores) row = (View) row.getParent();
        row.findViewById(R.id.ivPlay).performClick();
        // The click only queues the intent on the shadow, so the activity is built from it here;
        // the wait for the 食品安全 tile marks the type grid as loaded.
        RecordViewActivity view = Robolectric.buildActivity(RecordViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Jobs.waitFor(() -> withText(view.findViewById(R.id.gvVideoType), "食品安全") != null);
        return view;
    }

    /**
     * Climbs from the label to its ancestor with id slVideoType, the clickable tile; a name that
     * is not shown makes withText return null and the loop throw NullPointerException.
     */
    public static View tile(GridView grid, String name) {
        View tile = withText(grid, name);
        while (tile.getId() != R.id.slVideoType) tile = (View) tile.getParent();
        return tile;
    }

    /** Opens the recordings of the 冷库温度检查 item of the shop's 食品安全 type. */
    public static Intent openRecordings(RecordViewActivity view) {
        GridView grid = view.findViewById(R.id.gvVideoType);
        tile(grid, "食品安全").performClick();
        Jobs.idle();
        tile(grid, "冷库温度检查").performClick();
        // Polls with peek so the intent stays queued; getNextStartedActivity then removes and
        // returns it.
        Jobs.waitFor(() -> shadowOf(view).peekNextStartedActivity() != null);
        return shadowOf(view).getNextStartedActivity();
    }

    /** The number the badge on a tile shows (the badge view sits beside the tile). */
    private static int badge(View tile) throws ReflectiveOperationException {
        // Reads the badgeNumber field of QBadgeView by reflection, taking child 1 of the tile's
        // parent as the badge view, so a change in that child order breaks the read.
        Field number = Class.forName("q.rorbin.badgeview.QBadgeView").getDeclaredField("badgeNumber");
        number.setAccessible(true);
        return number.getInt(((ViewGroup) tile.getParent()).getChildAt(1));
    }

    @Test
    public void itemsAndTypesOfAStoreOpenTheRecordingsOfAnItem() throws Exception {
        RecordViewActivity view = openRecordView(openMain("manager"), SHOP);
        GridView grid = view.findViewById(R.id.gvVideoType);
        TextView title = view.findViewById(R.id.tvTitle);
        assertEquals(SHOP, title.getText().toString());
        assertEquals("开店巡检|食品安全|门店环境|", texts(grid));
        int typeBadge = badge(tile(grid, "食品安全"));

        tile(grid, "食品安全").performClick();
        Jobs.idle();
        assertEquals("食品安全", title.getText().toString());
        assertEquals("冷库温度检查|油品检测|食材效期检查|", texts(grid));
        int itemBadges = badge(tile(grid, "冷库温度检查")) + badge(tile(grid, "油品检测")) + badge(tile(grid, "食材效期检查"));
        // A type's badge must equal the sum of its items' badges, e.g. items showing 2, 0 and 1
        // need a type badge of 3.
        assertEquals(typeBadge, itemBadges);
        assertTrue(badge(tile(grid, "冷库温度检查")) > 0);

        // Back leaves the item level and restores the three type labels in the same grid.
        Jobs.click(view, R.id.ivBack);
        assertEquals("开店巡检|食品安全|门店环境|", texts(grid));

        Intent play = openRecordings(view);
        assertEquals(PlayRecordActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(SHOP_UUID, ((QueryStoreResult.DataBean) play.getSerializableExtra("store_info")).mShopUUID);
        // The recordings come from PreferenceStore, not from the intent; item 208 is listed before
        // 207, and only item 0 has mediaType 1, with a picture and a clip in its names.
        List<PlayItem> items = PreferenceStore.getCCPVideoInfo().items;
        assertEquals(2, items.size());
        // Uses the local date at the moment of the assertion, so a run that crosses midnight
        // compares against a different day.
        String yesterday = LocalDate.now().minusDays(1).toString();
        assertEquals("208. 冷库温度检查 晚班-冷冻库", items.get(0).name);
        assertEquals(yesterday + " 19:45:00 huabei 德克士/华北区/北京分公司/海淀片区/海淀一组", items.get(0).description);
        assertEquals("seed_d0103_2.jpg,seed_d0103_2.mp4", items.get(0).names);
        assertEquals(1, items.get(0).mediaType);
        assertEquals("207. 冷库温度检查 早班-冷冻库", items.get(1).name);
        assertEquals(0, items.get(1).mediaType);
        assertEquals("http://127.0.0.1:9000/upload/ccp/" + SHOP_UUID + "/" + yesterday + "/seed_d0103_1.jpg", items.get(1).urls[0]);
    }
}
