/*
 * Robolectric tests that use the main screen's event tab as a user would, against the stub server.
 * Each test logs in, opens the tab and finds rows in the RecyclerView by their event text. Helpers
 * raise and count events directly through ApiClient's ApiService, so the tests can compare what is
 * on screen with what the server holds. These helpers read the stored login result, so login has
 * to run first. Reads wait on Jobs.idle, Jobs.waitFor or until(), because answers arrive off the
 * main thread and each reload swaps in a new adapter.
 */
package garbezo.e_watch.ui.main.fragment.eventcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.bilibili.socialize.share.core.BiliShare;

import garbezo.e_watch.Jobs;
import garbezo.e_watch.R;
import garbezo.e_watch.api.ApiClient;
import garbezo.e_watch.api.ApiService;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.data.entity.AddEventCommand;
import garbezo.e_watch.data.entity.EventListCommand;
import garbezo.e_watch.data.entity.EventListResult.DataBean.ListBean.RelayListBean;
import garbezo.e_watch.data.entity.EventListResult.DataBean.ListBean;
import garbezo.e_watch.hybrid.JsBridge;
import garbezo.e_watch.ui.main.MainActivity;
import garbezo.e_watch.ui.main.fragment.eventcenter.preview.PreviewImageActivity;
import garbezo.e_watch.ui.main.fragment.eventcenter.reply.ReplyActivity;
import garbezo.e_watch.ui.main.fragment.eventcenter.statistics.EventStatisticActivity;
import garbezo.e_watch.ui.view.tree.GroupTreeNode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class EventCenterTest {
    /**
     * The tests never raise these two events themselves, so they come from the server's seed data.
     * The manager is not the creator of EVENT3.
     */
    private static final String EVENT1 = "冷藏库温度显示8℃，高于标准，请检查压缩机", EVENT3 = "门头灯箱不亮";
    /**
     * Shop ids passed to addEvent. F0102 is the shop only managers see, and D0201 is the shop
     * whose events the store05 account pages through.
     */
    private static final String F0102 = "007660db-eb18-425b-8bf3-16837c134fdb", D0201 = "6e12b853-b6e3-433a-b3f5-4828f049d4db";
    /**
     * openEventTab sets both fields again in every test, so they always point to the screen opened
     * most recently.
     */
    private MainActivity main;
    private RecyclerView list;

    /** Logs in and opens the event tab (a manager's second tab, a store's first) as a user taps it. */
    private void openEventTab(String account) {
        // setup() takes the activity through create, start and resume, and the login intent
        // decides which account it runs as.
        main = Robolectric.buildActivity(MainActivity.class, login(account)).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.Bottom_Navigation_Bar))
                .selectTab(PreferenceStore.getLoginResult().mData.mUserType == 1 ? 1 : 0);
        // Lets the selected tab's fragment attach before its recycler is looked up.
        Jobs.idle();
        list = main.findViewById(R.id.recycler);
        // The adapter is only set once the first answer has been applied, so the test polls for
        // it.
        Jobs.waitFor(() -> list.getAdapter() != null);
        Jobs.idle();
    }

    /**
     * The stub server has to be chosen before Jobs.login, which also stores the login result that
     * countEvents and raiseEvent read.
     */
    private static Intent login(String account) {
        Jobs.useStubServer();
        return Jobs.login(account, "123456");
    }

    private List<ListBean> shown() {
        // Every reload replaces the adapter, so callers call this again after each change instead
        // of keeping the list.
        return ((EventCenterFragment.EventListAdapter) list.getAdapter()).getData();
    }

    /** The row of the event with this description, scrolled into view. */
    private View row(String content) {
        // Linear search for the first row whose description matches. If none matches, the method
        // returns null, and creatorMarksAnOpenEventImproved relies on that null.
        for (int i = 0; i < shown().size(); i++) {
            if (shown().get(i).mContent.equals(content)) {
                list.scrollToPosition(i);
                // findViewHolderForAdapterPosition returns null for rows that have not been laid
                // out, so the scroll needs a frame to take effect first.
                frame();
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        return null;
    }

    /** Lets the screen draw a frame (the list lays out its rows). */
    private static void frame() {
        // Moves the paused main looper's clock ahead 50 ms, which runs the layout and any
        // callbacks posted within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Scrolls to the end of the list and reads its last row (the load-more footer). */
    private String lastRow() {
        // The adapter's last position is the footer, so getItemCount() - 1 addresses it. The
        // method returns "" if that view is missing or is not a TextView.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        frame();
        View last = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        return last instanceof TextView ? ((TextView) last).getText().toString() : "";
    }

    /** Like Jobs.waitFor, with frames drawn in between. */
    private static void until(BooleanSupplier condition) {
        // Uses a 15-second wall-clock limit. Each round checks the condition, sleeps 20 ms so
        // background threads can progress, then draws a frame.
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); frame()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The texts shown inside a view, one a line. */
    private static String texts(View v) {
        // Views that are hidden or INVISIBLE add nothing, so a badge or image row that is not
        // shown leaves no line.
        if (v.getVisibility() != View.VISIBLE) return "";
        // A TextView ends the walk at that point. Any ViewGroup is searched depth-first in child
        // order.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** The count on the event tab's badge, 0 when it is hidden. */
    private int badge() {
        // Takes the first line made only of digits, so tab titles are skipped. For example, a
        // badge showing "7" gives 7.
        for (String s : texts(main.findViewById(R.id.Bottom_Navigation_Bar)).split("\n")) if (s.matches("\\d+")) return Integer.parseInt(s);
        return 0;
    }

    private static int countEvents(String status) {
        // toBlocking() waits on the calling thread. The first test compares this size with the
        // fully paged list, so the request is expected to return every matching event in one
        // answer.
        return ApiClient.getInstance().apiService.getEventList(new EventListCommand(new EventListCommand.DataBean(status, 0, 1)))
                .toBlocking().first().mData.mList.size();
    }

    /** An event raised (in the playback screens) by the logged-in user on a shop only managers see. */
    private static void raiseEvent(String content, int status) {
        raiseEvent(F0102, content, status);
    }

    private static void raiseEvent(String shop, String content, int status) {
        // The picture name is built from the description, and the creator is the logged-in user.
        // The tests raise status 0 for an event that must show as open, and 1 to pad the "all"
        // list without changing the open count.
        ApiClient.getInstance().apiService.addEvent(new AddEventCommand(shop, "tj_" + content + ".jpg",
                PreferenceStore.getLoginResult().mData.mUserID, null, content, "", status, 0)).toBlocking().first();
    }

    private PopupWindow popup() {
        // Returns the most recent popup even after it has been dismissed. The tests compare
        // instances or check isShowing().
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void eventListShowsFiltersRefreshesAndPages() throws Exception {
        login("manager");
        // Raises events until "all" holds at least 11, which is more than one page of 10. For
        // example, a count of 4 raises events 4 to 10, seven in all, which brings the total to 11.
        for (int n = countEvents("0,1"); n <= 10; n++) raiseEvent("分页事件" + n, 1);   // two pages of "all"
        int all = countEvents("0,1");
        openEventTab("manager");

        // First show: page 1 of the open events, which the badge counts.
        int open = countEvents("0");
        assertEquals(open, badge());
        // The first page holds at most 10 rows, even when more events are open.
        assertEquals(Math.min(open, 10), shown().size());
        View row = row(EVENT1);
        assertEquals("北京朝阳大悦城店", text(row, R.id.shopName));
        assertEquals("图片名称：seed_d0101_2.jpg", text(row, R.id.videoName));
        assertEquals("巡检类型：冷库温度检查", text(row, R.id.checkType));
        assertEquals("事项描述：" + EVENT1, text(row, R.id.eventDes));
        // The date depends on when the seed was loaded, so only its shape and the fixed time are
        // checked.
        assertTrue(text(row, R.id.publishDate).matches("发布时间：\\d{4}-\\d\\d-\\d\\d 21:20:00"));
        Spanned status = (Spanned) ((TextView) row.findViewById(R.id.eventStatus)).getText();
        assertEquals("改善状态：未改善", status.toString());
        // The "not improved" status text is coloured by a red ForegroundColorSpan, and only the
        // first span is checked.
        assertEquals(Color.RED, status.getSpans(0, status.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        // INVISIBLE rather than GONE, so the row keeps its layout while no handling time is shown.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.dealTime).getVisibility());
        ListView thread = row.findViewById(R.id.lv_replyList);
        // startsWith lets other tests add replies to this shared thread after the seeded lines.
        assertTrue(texts(thread).startsWith("D0101-北京朝阳大悦城店: 已联系维修，明早到店\n总经理-王建国 回复 D0101-北京朝阳大悦城店: 修好后请上传温度照片\n"));
        // The first seeded reply has no pictures. The second has exactly one, so only the first
        // image slot is shown.
        assertEquals(View.GONE, thread.getChildAt(0).findViewById(R.id.ll_images).getVisibility());
        View pics = thread.getChildAt(1);
        assertEquals(View.VISIBLE, pics.findViewById(R.id.ll_images).getVisibility());
        assertEquals(View.VISIBLE, pics.findViewById(R.id.image1).getVisibility());
        assertEquals(View.GONE, pics.findViewById(R.id.image2).getVisibility());

        // "All": page 1 again, a full page; scrolling to the end loads the next pages up to the last.
        RecyclerView.Adapter<?> first = list.getAdapter();
        // rb2 switches the filter to "all". The answer replaces the adapter, which is why the test
        // waits for a different instance.
        Jobs.click(main, R.id.rb2);
        Jobs.waitFor(() -> list.getAdapter() != first);
        assertEquals(10, shown().size());
        // In each round the list must grow past page × 10 rows, or reach the end footer. For
        // example, page 1 waits for more than 10 rows. The loop stops once the footer shows its
        // end text.
        for (int page = 1; !lastRow().equals("没有更多数据了"); page++) {
            int size = page * 10;
            until(() -> shown().size() > size || lastRow().equals("没有更多数据了"));
        }
        assertEquals(all, shown().size());
        View improved = row("冷藏库门封条破损");
        assertEquals("改善状态：已改善", text(improved, R.id.eventStatus));
        assertTrue(text(improved, R.id.dealTime).matches("处理时间：\\d{4}-\\d\\d-\\d\\d 17:10:00"));

        // Pull to refresh: page 1 again.
        RecyclerView.Adapter<?> paged = list.getAdapter();
        list.scrollToPosition(0);
        Jobs.idle();
        // Scrolling to the top first keeps the situation the same as a real pull, which only
        // starts at the top of the list.
        pullDown(main.findViewById(R.id.swipe));
        Jobs.waitFor(() -> list.getAdapter() != paged);
        // A refresh starts again from page 1, so only 10 rows are left.
        assertEquals(10, shown().size());
    }

    @Test
    public void failedLoadMoreKeepsPullToRefreshAndAsksForThatPageAgain() {
        failLoadMoreThenRetry("manager", F0102);   // a manager's list pages through loadMoreManagerEvents
    }

    @Test
    public void failedLoadMoreOfAStoreKeepsPullToRefresh() {
        failLoadMoreThenRetry("store05", D0201);   // a store's through loadMoreShopEvents
    }

    /** Pages "all" past a dropped network: pull-to-refresh stays on, and a retry loads the failed page. */
    private void failLoadMoreThenRetry(String account, String shop) {
        login(account);
        // Pads the account's shop with events until "all" needs a second page, as the first test
        // does.
        for (int n = countEvents("0,1"); n <= 10; n++) raiseEvent(shop, "分页事件" + n, 1);
        int all = countEvents("0,1");
        openEventTab(account);
        RecyclerView.Adapter<?> first = list.getAdapter();
        ApiService service = ApiClient.getInstance().apiService;
        // The proxy fails every getEventList request for page 2 or later with an IOException. All
        // other calls go to the real service, so page 1 and the other requests still work.
        ApiClient.getInstance().apiService = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(),
                new Class<?>[]{ApiService.class}, (proxy, method, args) -> method.getName().equals("getEventList")
                        && ((EventListCommand) args[0]).mData.mCurrent > 1 ? Observable.error(new IOException("网络不可用"))
                        : method.invoke(service, args));
        // The real service is put back in finally, so the retry and later tests reach the server
        // even if the wait times out.
        try {   // the network drops while page 2 loads
            Jobs.click(main, R.id.rb2);
            Jobs.waitFor(() -> list.getAdapter() != first);
            until(() -> lastRow().equals("加载失败，点击重试"));
        } finally {
            ApiClient.getInstance().apiService = service;
        }
        // A failed load-more must not leave pull-to-refresh disabled.
        assertTrue(((SwipeRefreshLayout) main.findViewById(R.id.swipe)).isEnabled());
        // Position shown().size() is the footer, directly after the last data row. Tapping it asks
        // for the failed page again.
        list.getLayoutManager().findViewByPosition(shown().size()).performClick();   // tap to retry
        until(() -> lastRow().equals("没有更多数据了"));
        assertEquals(all, shown().size());
    }

    @Test
    public void creatorMarksAnOpenEventImproved() {
        login("manager");
        // Status 0 makes the new event open, so it shows in the first list and counts toward the
        // badge.
        raiseEvent("冷柜门关不严", 0);
        openEventTab("manager");
        int open = badge();

        // Only the creator may: the manager did not raise event 3.
        Dialog none = ShadowDialog.getLatestDialog();
        row(EVENT3).findViewById(R.id.eventStatus).performClick();
        assertSame(none, ShadowDialog.getLatestDialog());

        row("冷柜门关不严").findViewById(R.id.eventStatus).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("你要修改本事件状态为已改善吗?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        RecyclerView.Adapter<?> before = list.getAdapter();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.assertToast("修改成功");
        // Once confirmed, the open list reloads without the event, and the badge drops by one.
        Jobs.waitFor(() -> list.getAdapter() != before);
        assertNull(row("冷柜门关不严"));
        assertEquals(open - 1, badge());

        RecyclerView.Adapter<?> openList = list.getAdapter();
        Jobs.click(main, R.id.rb2);
        Jobs.waitFor(() -> list.getAdapter() != openList);
        View done = row("冷柜门关不严");
        assertEquals("改善状态：已改善", text(done, R.id.eventStatus));
        assertEquals(View.VISIBLE, done.findViewById(R.id.dealTime).getVisibility());
    }

    @Test
    public void replyToAnotherUsersReplyLine() {
        openEventTab("manager");
        ListView thread = row(EVENT1).findViewById(R.id.lv_replyList);
        PopupWindow none = popup();
        // Tapping the user's own reply line opens no reply popup.
        thread.getChildAt(1).findViewById(R.id.tv_reply).performClick();   // the manager's own line
        Jobs.idle();
        assertSame(none, popup());

        thread.getChildAt(0).findViewById(R.id.tv_reply).performClick();
        Jobs.idle();
        View form = popup().getContentView();
        EditText text = form.findViewById(R.id.reply);
        // The hint names the author of the line that was tapped.
        assertEquals("回复D0101-北京朝阳大悦城店", text.getHint().toString());
        form.findViewById(R.id.send).performClick();
        // Sending an empty text is refused, and the popup stays open.
        Jobs.assertToast("回复内容不能为空");
        text.setText("温度已恢复正常");
        form.findViewById(R.id.send).performClick();
        // The popup closes once the server has accepted the reply.
        Jobs.waitFor(() -> !popup().isShowing());
        assertTrue(texts(row(EVENT1).findViewById(R.id.lv_replyList)).endsWith("\n总经理-王建国 回复 D0101-北京朝阳大悦城店: 温度已恢复正常\n"));
    }

    @Test
    public void replyWithPictures() throws Exception {
        openEventTab("huadong");   // a manager without a user name
        row(EVENT3).findViewById(R.id.reply).performClick();
        Jobs.idle();
        View form = popup().getContentView();
        // Two pictures fill the first two image slots and leave the third hidden.
        pick(picture("lamp1"), picture("lamp2"));
        assertVisible(form, true, true, false);
        ((EditText) form.findViewById(R.id.reply)).setText("灯箱已修好");
        form.findViewById(R.id.send).performClick();
        Jobs.waitFor(() -> !popup().isShowing());

        // When an account has no user name, its replies show the position name followed by the
        // account.
        String name = PreferenceStore.getLoginResult().mData.mPositionName + "-huadong";
        // The optional _digits suffix lets the stored file names differ from the names that were
        // picked.
        assertLastReply(name + ": 灯箱已修好", "lamp1(_\\d+)?\\.png,lamp2(_\\d+)?\\.png");
    }

    @Test
    public void previewDropsADeletedPicture() throws Exception {
        openEventTab("store05");
        row(EVENT3).findViewById(R.id.reply).performClick();
        Jobs.idle();
        View form = popup().getContentView();
        pick(picture("shot1"), picture("shot2"), picture("shot3"));
        // With three pictures already chosen, the add button is refused with a toast.
        form.findViewById(R.id.addImage).performClick();
        Jobs.assertToast("你最多可选择3张图片");

        form.findViewById(R.id.iv2).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        PreviewImageActivity preview = Robolectric.buildActivity(PreviewImageActivity.class, opened.intent).setup().get();
        ViewPager pager = preview.findViewById(R.id.vp_preview);
        // Tapping the second thumbnail opens the preview at index 1.
        assertEquals(1, pager.getCurrentItem());
        deleteInPreview(preview);
        assertEquals(2, pager.getAdapter().getCount());
        // Deleting the only picture left keeps the preview open with one page, instead of
        // finishing it.
        deleteInPreview(preview);   // shot3 too: the last picture stays on view
        assertFalse(preview.isFinishing());
        assertEquals(1, pager.getAdapter().getCount());
        preview.onBackPressed();
        // Passes the preview's result back to the main screen, the way the framework delivers it
        // after back.
        shadowOf(main).receiveResult(opened.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        Jobs.idle();
        assertVisible(form, true, false, false);

        // A reply with pictures is accepted even without text.
        form.findViewById(R.id.send).performClick();   // pictures need no text
        Jobs.waitFor(() -> !popup().isShowing());
        // The text part after the author is empty, so the line ends with ": ".
        assertLastReply("D0201-上海陆家嘴店: ", "shot1(_\\d+)?\\.png");
    }

    @Test
    public void improvementTextFromTheReplyScreen() {
        openEventTab("store05");
        // For a store user, tapping the status opens ReplyActivity instead of the confirm dialog a
        // manager sees.
        row(EVENT3).findViewById(R.id.eventStatus).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ReplyActivity.class.getName(), opened.intent.getComponent().getClassName());
        ReplyActivity reply = Robolectric.buildActivity(ReplyActivity.class, opened.intent).setup().get();
        assertEquals("上海陆家嘴店", ((TextView) reply.findViewById(R.id.shopName)).getText().toString());
        assertEquals("事件描述：" + EVENT3, ((TextView) reply.findViewById(R.id.eventDes)).getText().toString());
        Jobs.click(reply, R.id.sure);
        Jobs.assertToast("请输入改善信息");
        Jobs.type(reply, R.id.et_replyMsg, "已更换灯管");
        Jobs.click(reply, R.id.sure);
        Jobs.assertToast("提交成功");
        assertTrue(reply.isFinishing());

        RecyclerView.Adapter<?> before = list.getAdapter();
        // The list only reloads once the result reaches the main screen.
        shadowOf(main).receiveResult(opened.intent, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
        Jobs.waitFor(() -> list.getAdapter() != before);
        View row = row(EVENT3);
        assertEquals("反馈信息：已更换灯管", text(row, R.id.replyMsg));
        // Sending improvement text fills the feedback line but leaves the status as not improved.
        assertEquals("改善状态：未改善", text(row, R.id.eventStatus));
    }

    @Test
    public void statisticsPageWithOrganisationLevelAndShare() throws Exception {
        openEventTab("manager");
        // The organisation dialog of the statistics screen reads this stored group tree, so it
        // must exist before the screen opens.
        Jobs.waitFor(() -> PreferenceStore.getUserGroupResult() != null);   // the tree the main screen stores
        Jobs.click(main, R.id.tvEventStatistic);
        Jobs.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        EventStatisticActivity stats = Robolectric.buildActivity(EventStatisticActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        WebView web = (WebView) ((ViewGroup) stats.findViewById(R.id.llWebContainer)).getChildAt(0);
        String page = "http://127.0.0.1:89/PhoneCCPEvent/Index";
        // The first load puts the user id, group 0, level 2 and two zero filters into the query.
        assertEquals(page + "?userId=1&grpId=0&level=2&operateSta=0&equipment=0", shadowOf(web).getLastLoadedUrl());
        // Reaching 100 % progress is what shows the share button.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.VISIBLE, stats.findViewById(R.id.tvShared).getVisibility());

        Jobs.click(stats, R.id.ibOrganize);
        Dialog organize = ShadowDialog.getLatestDialog();
        ListView tree = organize.findViewById(R.id.lvMenu);
        int huabei = -1;
        // Keeps the index of the last node with that name. If none is found, the index stays -1
        // and the click that follows fails.
        for (int i = 0; i < tree.getCount(); i++) if (((GroupTreeNode) tree.getItemAtPosition(i)).getName().equals("华北区")) huabei = i;
        tree.performItemClick(tree.getAdapter().getView(huabei, null, tree), huabei, huabei);
        organize.findViewById(R.id.btnConfirm).performClick();
        // Once confirmed, the page's setParam is called with the chosen group and the current
        // level.
        assertEquals("javascript:setParam(1,11,2,\"0\")", shadowOf(web).getLastLoadedUrl());

        Jobs.click(stats, R.id.tvMinUnit);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly, because the shadow popup menu does not dispatch taps on
        // its items.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.mnStoreUnit));
        assertEquals("javascript:setParam(1,11,6,\"0\")", shadowOf(web).getLastLoadedUrl());

        Jobs.click(stats, R.id.tvShared);
        assertEquals("javascript:Share()", shadowOf(web).getLastLoadedUrl());
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("jsInterface");
        // An empty evenParam is refused with a toast, and no share popup is opened.
        bridge.postMessage("{\"evenName\":\"CallShare\",\"evenParam\":\"{}\"}");
        assertEquals("参数异常,分享失败!", ShadowToast.getTextOfLatestToast());
        String report = "PhoneCCPEvent/Index?userId=1&grpId=11&level=6&operateSta=0&equipment=0";
        // Here evenParam is a JSON string that itself holds the port and the short_url.
        bridge.postMessage("{\"evenName\":\"CallShare\",\"evenParam\":\"{\\\"port\\\":\\\"89\\\",\\\"short_url\\\":\\\"" + report + "\\\"}\"}");
        popup().getContentView().findViewById(R.id.shareWeixin).performClick();
        // The shared link is built from the host, the given port and short_url.
        assertEquals("http://127.0.0.1:89/" + report, BiliShare.global().getLastShareParam().getTargetUrl());
        // A real HTTP request confirms that the stub server answers at the shared link.
        assertEquals(200, status("http://127.0.0.1:89/" + report));
    }

    private static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        // Writes a 16 by 16 black PNG with the JVM's ImageIO, so the picker receives a readable
        // file.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Taps "add picture" in the reply form and answers the picker with these files. */
    private void pick(File... files) {
        popup().getContentView().findViewById(R.id.addImage).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // ClipData takes the first file in its constructor and the rest through addItem, so at
        // least one file must be given.
        ClipData clip = new ClipData("pictures", new String[]{"image/png"}, new ClipData.Item(Uri.fromFile(files[0])));
        for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, data);
        Jobs.idle();
    }

    /** Taps delete in the preview and confirms (删除 is the negative button); a late dialog of the main screen may come after it. */
    private static void deleteInPreview(PreviewImageActivity preview) {
        Jobs.click(preview, R.id.delete);
        // Jobs.lastAlertDialog() is used instead of the latest dialog, because the main screen's
        // own dialog may appear after the preview's.
        Jobs.lastAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Jobs.idle();
    }

    private static void assertVisible(View form, boolean... shown) {
        // Expects exactly three flags, one for each image slot in order.
        int[] ids = {R.id.iv1, R.id.iv2, R.id.iv3};
        for (int i = 0; i < 3; i++) assertEquals(shown[i] ? View.VISIBLE : View.GONE, form.findViewById(ids[i]).getVisibility());
    }

    /** Event 3's last reply line reads line and shows the pictures stored on the server under names matching pics. */
    private void assertLastReply(String line, String pics) throws Exception {
        ListView thread = row(EVENT3).findViewById(R.id.lv_replyList);
        View last = thread.getChildAt(thread.getChildCount() - 1);
        assertEquals(line, text(last, R.id.tv_reply));
        assertEquals(View.VISIBLE, last.findViewById(R.id.ll_images).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.image3).getVisibility());
        // Reads the stored picture names from the adapter's data, because the row only shows
        // images.
        List<RelayListBean> replies = shown().get(indexOf(EVENT3)).mRelayList;
        String stored = replies.get(replies.size() - 1).mPic;
        assertTrue(stored, stored.matches(pics));
        // Each comma-separated name has to be downloadable from the server's upload folder.
        for (String name : stored.split(",")) assertEquals(200, status("http://127.0.0.1:9000/upload/workimg/" + name));
    }

    private int indexOf(String content) {
        for (int i = 0; i < shown().size(); i++) if (shown().get(i).mContent.equals(content)) return i;
        return -1;
    }

    private static int status(String url) throws Exception {
        // Only the response code is read, and the connection is closed in finally.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    /** A pull: the widget calls the screen's refresh listener once the spinner has settled (an animation Robolectric does not run). */
    private static void pullDown(SwipeRefreshLayout swipe) throws ReflectiveOperationException {
        // Reads the private mListener field by reflection. setRefreshing(true) only shows the
        // spinner and does not call the listener, so onRefresh is called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
