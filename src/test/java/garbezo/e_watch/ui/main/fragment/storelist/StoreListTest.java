/*
 * Robolectric tests that drive the store tab of MainActivity (StoreListFragment) against a local
 * HTTP server that Jobs starts for each test. Each test first calls open, either directly or
 * through managerList. open logs an account in, builds MainActivity and finds the store fragment,
 * setting the fields every later helper reads. Helpers then tap views, wait on background work
 * with Jobs.waitFor or Jobs.idle, and read the screen back as space-joined strings. The server
 * helper posts JSON straight to the same server with the logged-in token, so tests can check or
 * reset what the server holds.
 */
package garbezo.e_watch.ui.main.fragment.storelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import garbezo.e_watch.Jobs;
import garbezo.e_watch.R;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.data.entity.LoginResult;
import garbezo.e_watch.data.entity.QueryStoreResult;
import garbezo.e_watch.ui.infopublicity.InfoPublicityActivity;
import garbezo.e_watch.ui.main.MainActivity;
import garbezo.e_watch.ui.recordview.RecordViewActivity;
import garbezo.e_watch.ui.storerecord.StoreRecordActivity;
import garbezo.e_watch.ui.storerecord.StoreRecordPersenter;
import garbezo.e_watch.ui.view.IndexBar.IndexBar;
import garbezo.e_watch.ui.view.tree.GroupTreeNode;

import java.io.IOException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric supplies shadows for activities, dialogs and toasts, so ShadowDialog and ShadowToast
 * can report the latest dialog or toast without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreListTest {

    /**
     * Index-bar letters from top to bottom. tapLetter splits the bar's height into LETTERS.length
     * equal bands, so this order and count must match what the IndexBar draws or a tap lands on
     * the wrong letter.
     */
    private static final String[] LETTERS = {"B", "G", "H", "S", "W", "Z"};

    /**
     * Set by open and read by server(), so server() only works after open.
     */
    private int apiPort;
    /**
     * Kept so a test can build a fresh MainActivity from the same login and check what survives a
     * restart.
     */
    private Intent mainIntent;
    private MainActivity main;
    private StoreListFragment tab;

    @Test
    public void managerSeesAllStoresGroupedByPinyinLetter() {
        RecyclerView list = managerList();
        // Section headers are plain TextView children and show their letter, so headers and shop
        // ids come out mixed in screen order.
        assertTrue(shown(list).startsWith("B D0101 G F0101 H D0103 S"));
        View row = row(list, "D0101");
        assertEquals("北京朝阳大悦城店", text(row, R.id.tvStoreItemName));
        assertEquals(View.GONE, row.findViewById(R.id.ivExemption).getVisibility());
        for (int id : new int[]{R.id.ivExamStatus, R.id.ivRecord, R.id.ivPlay}) {
            assertEquals(View.VISIBLE, row.findViewById(id).getVisibility());
        }
        // Yesterday D0101 still needed oil (1), toilets (2) and, on Mon/Wed/Fri, the dates check.
        boolean weekly = EnumSet.of(DayOfWeek.MONDAY, DayOfWeek.WEDNESDAY, DayOfWeek.FRIDAY)
                .contains(LocalDate.now().minusDays(1).getDayOfWeek());
        assertEquals(weekly ? 4 : 3, badge(row.findViewById(R.id.ivPlay)));

        // Tapping H scrolls its header to the top and shows the letter in tvToast, which brings
        // the later rows on screen for row().
        tapLetter("H");
        assertTrue(shown(list).startsWith("H D0103 S D0201 W D0102 D0104"));
        assertEquals("H", text(tab.getView(), R.id.tvToast));
        assertEquals(View.VISIBLE, row(list, "D0104").findViewById(R.id.ivExemption).getVisibility());
    }

    @Test
    public void rowsFollowTheUsersRolesAndMenu() {
        open("huadong");   // RoleArray "55", menu without 75
        RecyclerView list = tab.getView().findViewById(R.id.rvStoreList);
        // The list fills asynchronously, so the test waits until four children are laid out before
        // looking up a row.
        Jobs.waitFor(() -> list.getChildCount() == 4);
        View row = row(list, "D0202");
        assertEquals(View.GONE, row.findViewById(R.id.ivRecord).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ivExamStatus).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivPlay).getVisibility());
    }

    @Test
    public void searchAndPullToRefreshQueryTheKeyword() {
        RecyclerView list = managerList();
        EditText search = tab.getView().findViewById(R.id.etSearchStore);
        search.setText("D01");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Seven adapter items means three headers (B, H, W) plus four matching stores.
        Jobs.waitFor(() -> list.getAdapter().getItemCount() == 7);
        assertEquals("B D0101 H D0103 W D0102 D0104", shown(list));

        // Index 1 is the first store after header B. A reload puts new objects in the list, so an
        // identity check detects the refresh even though the contents stay equal.
        Object before = tab.adapter.getStoreItems().get(1);
        // The refresh must rerun the current keyword, which is why the list is still filtered to
        // the same four stores afterwards.
        pullToRefresh(tab.getView().findViewById(R.id.srlStoreList));
        Jobs.waitFor(() -> tab.adapter.getStoreItems().get(1) != before);
        assertEquals("B D0101 H D0103 W D0102 D0104", shown(list));
    }

    @Test
    public void organisationPickerQueriesTheStoresOfALeafGroup() {
        RecyclerView list = managerList();
        Jobs.click(main, R.id.ibOrganize);
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView tree = picker.findViewById(R.id.lvMenu);
        assertEquals("德克士 华北区 华东区 福满楼 华南区", names(tree));

        clickNode(tree, "华东区");
        picker.findViewById(R.id.btnConfirm).performClick();
        // Confirming while a non-leaf group is selected only shows the toast, and the picker stays
        // open.
        Jobs.assertToast("请选择一个组织之后，再点击确定!");
        assertTrue(picker.isShowing());

        clickNode(tree, "上海分公司");
        clickNode(tree, "浦东片区");
        clickNode(tree, "浦东一组");
        picker.findViewById(R.id.btnConfirm).performClick();
        // Four items are two headers and two stores of the chosen leaf group.
        Jobs.waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("S D0201 Z D0202", shown(list));
        // The path field joins every group from the root down to the confirmed leaf with slashes.
        assertEquals("德克士/华东区/上海分公司/浦东片区/浦东一组", text(tab.getView(), R.id.etGroupPath));
        assertFalse(picker.isShowing());

        Jobs.click(main, R.id.ibOrganize);
        // The picker is reopened. Expanding a group inserts its children directly after it in the
        // adapter.
        clickNode(tree = picker.findViewById(R.id.lvMenu), "华北区");
        assertEquals("德克士 华北区 北京分公司 华东区 福满楼 华南区", names(tree));
        ListView old = tree;
        picker.findViewById(R.id.btnRefresh).performClick();
        // Refresh rebuilds the tree list, so the test waits for a new ListView. The tree comes
        // back collapsed to the top level with the dialog still open.
        Jobs.waitFor(() -> picker.findViewById(R.id.lvMenu) != old);
        assertEquals("德克士 华北区 华东区 福满楼 华南区", names(picker.findViewById(R.id.lvMenu)));
        assertTrue(picker.isShowing());
    }

    @Test
    public void exemptionToggleSendsTheOppositeValueEachTime() {
        RecyclerView list = managerList();
        boolean exempt = row(list, "F0101").findViewById(R.id.ivExemption).getVisibility() == View.VISIBLE;
        // The first pass flips the flag and the second flips it back, so F0101 ends in its
        // starting state on the server for other tests.
        for (boolean next : new boolean[]{!exempt, exempt}) {
            row(list, "F0101").findViewById(R.id.ivExamStatus).performClick();
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(next ? "是否设置免检？" : "是否设置非免检？",
                    ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Only the toast confirms the reply has arrived. Resetting it stops the next pass from
            // matching this old toast.
            Jobs.waitFor(() -> "设置成功！".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
            assertEquals(next ? View.VISIBLE : View.GONE, row(list, "F0101").findViewById(R.id.ivExemption).getVisibility());
            // The flag is checked on the server as well as on screen: 1 means exempt, 0 means not.
            assertEquals(next ? 1 : 0, server("shop/index", "\"ShopIDOrName\":\"F0101\"").get(0).get("Exemption").getAsInt());
            // the row is bound again when it comes back on screen
            tapLetter("Z");
            tapLetter("B");
            assertEquals(next ? View.VISIBLE : View.GONE, row(list, "F0101").findViewById(R.id.ivExemption).getVisibility());
        }
        // A row bound to another store before the reply keeps that store's mark: F0101 (position 3)
        // is set exempt while its row shows D0101 (1), then cleared while it shows D0104 (10, exempt).
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(list, "F0101"));
        for (int other : new int[]{1, 10}) {
            // Binding position 3 makes this holder show F0101, so the click below targets F0101.
            tab.adapter.bindViewHolder(holder, 3);
            holder.itemView.findViewById(R.id.ivExamStatus).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idle lets the request start. The holder is then rebound to another store before the
            // reply is awaited.
            Jobs.idle();
            tab.adapter.bindViewHolder(holder, other);
            Jobs.waitFor(() -> "设置成功！".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
            // Position 1 (D0101) was shown not exempt earlier and position 10 (D0104) exempt, so
            // each row keeps its own store's mark.
            assertEquals(other == 1 ? View.GONE : View.VISIBLE, holder.itemView.findViewById(R.id.ivExemption).getVisibility());
        }
    }

    @Test
    public void storeUserSeesTheSingleStorePanel() {
        // A store account goes straight to the single-store panel instead of the list.
        open("store01");
        View panel = tab.getView();
        Jobs.waitFor(() -> "D0101".equals(text(panel, R.id.tvStoreItemID)));
        assertEquals("北京朝阳大悦城店", text(panel, R.id.tvStoreItemName));
        assertEquals(View.GONE, panel.findViewById(R.id.ivExemption).getVisibility());
        // The manager area is hidden for a store user.
        assertEquals(View.GONE, panel.findViewById(R.id.rlManager).getVisibility());
        // The record badge must equal the server's TodayNeedNum for the same shop.
        assertEquals(todayNeed("D0101"), badge(panel.findViewById(R.id.ivRecord)));
        Jobs.waitFor(() -> "德克士/华北区/北京分公司/朝阳片区/朝阳一组".equals(text(panel, R.id.etGroupPath)));

        Jobs.click(main, R.id.ivRecord);
        assertStarted(StoreRecordActivity.class, "D0101");
        Jobs.click(main, R.id.ivPlay);
        assertStarted(RecordViewActivity.class, "D0101");
        Jobs.click(main, R.id.tvInfoPublicity);
        // Only the target class is checked here, because no store extra is asserted for this
        // screen.
        assertEquals(InfoPublicityActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shopHoursDialogEnforcesTheRulesAndIsSavedOnce() {
        open("store05");
        // The hours dialog appears some time after the screen opens, so the test polls for a
        // dialog that holds btnSave.
        Jobs.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnSave) != null);
        Dialog hours = ShadowDialog.getLatestDialog();
        // A 04:30 start is expected to fail the start-time check shown in tvError.
        pickTime(hours, R.id.tvBusinessStartTime, 4, 30);
        pickTime(hours, R.id.tvBusinessEndTime, 21, 0);
        pickTime(hours, R.id.tvClosingTime, 1, 0);
        hours.findViewById(R.id.btnSave).performClick();
        assertEquals(main.getString(R.string.strStartTimeNotInRanageFormat), text(hours.getWindow().getDecorView(), R.id.tvError));
        // With a valid 09:00 start, a 17:00 closing time before the 21:00 end is expected to fail
        // the closing-time check.
        pickTime(hours, R.id.tvBusinessStartTime, 9, 0);
        pickTime(hours, R.id.tvClosingTime, 17, 0);
        hours.findViewById(R.id.btnSave).performClick();
        assertEquals(main.getString(R.string.strCloseTimeNotInRanageFormat), text(hours.getWindow().getDecorView(), R.id.tvError));
        pickTime(hours, R.id.tvClosingTime, 1, 0);   // after midnight is allowed
        hours.findViewById(R.id.btnSave).performClick();
        assertFalse(hours.isShowing());
        // Saving is asynchronous. The stored times carry seconds, so 01:00 is saved as 01:00:00.
        Jobs.waitFor(() -> "01:00:00".equals(PreferenceStore.getLoginResult().mData.mShopConfig.mClosingTime));
        LoginResult.ShopConfigBean saved = PreferenceStore.getLoginResult().mData.mShopConfig;
        assertEquals("09:00:00 21:00:00", saved.mStartTime + " " + saved.mEndTime);

        // Logging in again reloads the config from the server, which proves the save reached it
        // and not only local preferences.
        Jobs.login("store05", "123456");   // the server kept them too
        assertEquals("09:00:00", PreferenceStore.getLoginResult().mData.mShopConfig.mStartTime);
        assertNoDialogAfterRestart();
    }

    @Test
    public void nameAndEntryDateDialogSavesTheUser() {
        // This account starts with a blank name and entry date, which is why the user dialog
        // opens.
        open("huadong");
        Jobs.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnManageSave) != null);
        Dialog user = ShadowDialog.getLatestDialog();
        // Saving with empty fields is expected to show the toast and keep the dialog.
        user.findViewById(R.id.btnManageSave).performClick();
        Jobs.assertToast("内容不能为空");
        try {
            ((EditText) user.findViewById(R.id.etName)).setText("钱华东");
            user.findViewById(R.id.tvEntryTime).performClick();
            DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePickerDialog months are zero-based, so month 4 is May and the stored date is
            // 2020-05-06.
            date.updateDate(2020, 4, 6);
            date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Jobs.idle();
            user.findViewById(R.id.btnManageSave).performClick();
            assertFalse(user.isShowing());
            Jobs.waitFor(() -> "钱华东".equals(PreferenceStore.getLoginResult().mData.mUserName));
            assertEquals("2020-05-06", PreferenceStore.getLoginResult().mData.mEntryTime);
            assertEquals("钱华东", server("user/getinfo", null).get(0).get("UserName").getAsString());
            assertNoDialogAfterRestart();
        } finally {
            // Runs even on failure and blanks both fields on the server, so the dialog appears
            // again for other tests using this account.
            server("user/edituser", "\"UserName\":\"\",\"EntryTime\":\"\"");   // blank again for later tests
        }
    }

    @Test
    public void uploadElsewhereRefreshesThePanelBadge() {
        open("store05");
        View panel = tab.getView();
        Jobs.waitFor(() -> "D0201".equals(text(panel, R.id.tvStoreItemID)));
        int before = badge(panel.findViewById(R.id.ivRecord));
        assertEquals(todayNeed("D0201"), before);

        // The upload goes straight to the server and bypasses the screen, so only the update
        // notice below can make the panel reload.
        uploadToiletCheck(PreferenceStore.getLoginResult(), "6e12b853-b6e3-433a-b3f5-4828f049d4db");
        new StoreRecordPersenter().postStoreUpdate("D0201");
        // One required check is now done, so the badge is expected to drop by exactly one.
        Jobs.waitFor(() -> badge(panel.findViewById(R.id.ivRecord)) == before - 1);
    }

    @Test
    public void playAndRecordOpenTheStoreScreens() {
        RecyclerView list = managerList();
        row(list, "D0103").findViewById(R.id.ivPlay).performClick();
        assertStarted(RecordViewActivity.class, "D0103");
        row(list, "D0103").findViewById(R.id.ivRecord).performClick();
        assertStarted(StoreRecordActivity.class, "D0103");
    }

    @Test
    public void playGuideShowsOnce() {
        managerList();
        String guide = main.getString(R.string.strGuide_StoreList_Play);
        // The guide view is found by its exact text anywhere in the window. Clicking it must
        // remove it.
        Jobs.waitFor(() -> find(main.getWindow().getDecorView(), guide) != null);
        find(main.getWindow().getDecorView(), guide).performClick();
        assertNull(find(main.getWindow().getDecorView(), guide));

        // A new activity from the same intent must not show the guide again, so its shown state
        // outlives the activity.
        main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        RecyclerView list = storeTab().getView().findViewById(R.id.rvStoreList);
        // Waiting for rows gives the guide the moment it would normally appear, before asserting
        // it stays away.
        Jobs.waitFor(() -> list.getChildCount() > 2);
        assertNull(find(main.getWindow().getDecorView(), guide));
    }

    // ---- a user's steps -------------------------------------------------------------------------

    private void open(String account) {
        // The port is taken from the server Jobs uses before logging in, and the activity is built
        // from the login's intent.
        apiPort = Jobs.useStubServer().apiPort();
        mainIntent = Jobs.login(account, "123456");
        main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        tab = storeTab();
    }

    /** The store tab: shown first for a store user, the "门店" tab of the bottom bar for a manager. */
    private StoreListFragment storeTab() {
        Jobs.idle();
        if (fragment() == null) {
            View item = find(main.getWindow().getDecorView(), "门店");
            // The bar label itself may not be clickable, so the loop climbs to the nearest
            // ancestor with a click listener, which is the bar item.
            while (!item.hasOnClickListeners()) {
                item = (View) item.getParent();
            }
            item.performClick();
            Jobs.idle();
        }
        return fragment();
    }

    /**
     * Returns the first StoreListFragment held by the activity's fragment manager, or null while
     * none has been added.
     */
    private StoreListFragment fragment() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StoreListFragment) {
                return (StoreListFragment) f;
            }
        }
        return null;
    }

    private RecyclerView managerList() {
        open("manager");
        RecyclerView list = tab.getView().findViewById(R.id.rvStoreList);
        // Fourteen adapter items are the manager's headers and stores together. More than two
        // laid-out children ensures rows exist for row().
        Jobs.waitFor(() -> list.getAdapter().getItemCount() == 14 && list.getChildCount() > 2);
        return list;
    }

    private void tapLetter(String letter) {
        IndexBar bar = tab.getView().findViewById(R.id.indexBar);
        // Example: H has index 2 of 6, so y is height × 2.5 / 6, the middle of the third band.
        // Only ACTION_DOWN is sent.
        float y = bar.getHeight() * (java.util.Arrays.asList(LETTERS).indexOf(letter) + 0.5f) / LETTERS.length;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        Jobs.idle();
    }

    /** What the layout runs once the user has pulled it down (its spinner animation doesn't run here). */
    private static void pullToRefresh(SwipeRefreshLayout swipe) {
        // The listener is read from the layout's private mListener field by reflection, so this
        // depends on that field name.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        Jobs.idle();
    }

    private static void clickNode(ListView tree, String name) {
        // Searches only nodes currently in the adapter, so a child can be clicked only after its
        // parent has been expanded.
        for (int i = 0; i < tree.getAdapter().getCount(); i++) {
            if (name.equals(((GroupTreeNode) tree.getAdapter().getItem(i)).getName())) {
                // A fresh row view is built for the click, and the position doubles as the id.
                tree.performItemClick(tree.getAdapter().getView(i, null, tree), i, i);
                Jobs.idle();
                return;
            }
        }
        // The message lists the visible names, which shows how far the tree is expanded.
        throw new AssertionError("no node " + name + " in " + names(tree));
    }

    private static String names(ListView tree) {
        List<String> names = new ArrayList<>();
        // Renders every adapter item into a new view, so off-screen nodes are included, unlike
        // shown().
        for (int i = 0; i < tree.getAdapter().getCount(); i++) {
            names.add(text(tree.getAdapter().getView(i, null, tree), R.id.tvTreeName));
        }
        return String.join(" ", names);
    }

    private static void pickTime(Dialog dialog, int field, int hour, int minute) {
        // Clicking the field opens a TimePickerDialog, which becomes the latest dialog.
        dialog.findViewById(field).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle lets the chosen time reach the field before the next step.
        Jobs.idle();
    }

    /** A new start of the main screen from the stored login: after the dialogs' 1 s none comes. */
    private void assertNoDialogAfterRestart() {
        // Clearing the shadow stops a dialog from the previous activity counting as new.
        ShadowDialog.reset();
        main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        storeTab();
        long end = System.currentTimeMillis() + 1500;
        Jobs.waitFor(() -> System.currentTimeMillis() > end);
        Dialog d = ShadowDialog.getLatestDialog();
        // Passes when no dialog came, or when the one that came is neither the hours dialog nor
        // the user dialog.
        assertTrue(d == null || (d.findViewById(R.id.btnSave) == null && d.findViewById(R.id.btnManageSave) == null));
    }

    private void assertStarted(Class<?> screen, String shopId) {
        // Consumes the next started intent, so each call checks the launch after the previous one.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The store travels as a serializable QueryStoreResult.DataBean under store_info.
        assertEquals(shopId, ((QueryStoreResult.DataBean) next.getSerializableExtra("store_info")).mShopID);
    }

    // ---- what the screen shows ------------------------------------------------------------------

    /** Index letters and shop ids of the rows on screen, top down. */
    private static String shown(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Only laid-out children are read, not the whole adapter, so the result depends on the
        // scroll position.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            rows.add(child instanceof TextView ? ((TextView) child).getText().toString() : text(child, R.id.tvStoreItemID));
        }
        return String.join(" ", rows);
    }

    private static View row(RecyclerView list, String shopId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Headers are skipped because they are bare TextViews without tvStoreItemID.
            if (!(child instanceof TextView) && shopId.equals(text(child, R.id.tvStoreItemID))) {
                return child;
            }
        }
        // A row that is scrolled away fails here, so callers scroll with tapLetter first.
        throw new AssertionError(shopId + " not on screen: " + shown(list));
    }

    /** The number of the badge drawn over an icon (the badge view is the icon's sibling). */
    private static int badge(View icon) {
        ViewGroup frame = (ViewGroup) icon.getParent();
        // The badge view is child 1 of the icon's parent, and its count is read from the private
        // int field badgeNumber.
        return ReflectionHelpers.getField(frame.getChildAt(1), "badgeNumber");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View find(View v, String text) {
        // Depth-first search that returns the first view in pre-order whose text equals the string
        // exactly.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // ---- the stand-in server, asked directly with the logged-in user's token ------------------------

    private List<JsonObject> server(String path, String data) {
        LoginResult.DataBean user = PreferenceStore.getLoginResult().mData;
        // Example: a shop/index query with ShopIDOrName F0101 sends Data as UserId followed by
        // that pair. data is a bare JSON fragment without braces, and null sends only UserId.
        String body = "{\"AccessToken\":\"" + user.mAccessToken + "\",\"Data\":{\"UserId\":" + user.mUserID
                + (data == null ? "" : "," + data) + "}}";
        JsonObject answer = new JsonParser().parse(post("http://127.0.0.1:" + apiPort + "/" + path,
                RequestBody.create(MediaType.parse("application/json"), body))).getAsJsonObject();
        List<JsonObject> rows = new ArrayList<>();
        // An array Data gives one row per element and an object gives a single row. With no Data
        // the list is empty, so get(0) in callers fails.
        if (answer.has("Data") && answer.get("Data").isJsonArray()) {
            answer.getAsJsonArray("Data").forEach(e -> rows.add(e.getAsJsonObject()));
        } else if (answer.has("Data")) {
            rows.add(answer.getAsJsonObject("Data"));
        }
        return rows;
    }

    private int todayNeed(String shopId) {
        // The first row of the shop query is taken as the shop asked for.
        return server("shop/index", "\"ShopIDOrName\":\"" + shopId + "\"").get(0).get("TodayNeedNum").getAsInt();
    }

    /** What the record screen does for one picture of the toilet check (CCP 5): upload, then addccp. */
    private void uploadToiletCheck(LoginResult login, String shopUuid) {
        String name = "20200101_101010123.jpg";
        // The picture is one multipart part, image0, of three bytes. Only its file name links it
        // to the addccp call below.
        post("http://127.0.0.1:9000/shop/uploadvideo?ShopUUID=" + shopUuid + "&MediaToken=" + login.mConfig.mMediaToken,
                new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("image0", name,
                        RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3})).build());
        server("shop/addccp", "\"ShopUUID\":\"" + shopUuid + "\",\"CCPID\":5,\"FilePath\":\"" + name + "\"");
    }

    private static String post(String url, RequestBody body) {
        try {
            // Blocking call on the test thread. The response body is read as text whatever the
            // status code.
            return new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute().body().string();
        } catch (IOException e) {
            // Wrapping the IOException fails the test and keeps the cause.
            throw new AssertionError(e);
        }
    }
}
