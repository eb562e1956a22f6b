/*
 * Robolectric tests of the report tab and of the two screens it opens, SingleActivity and
 * SingleProjectActivity, each driven through the views as a user would. openReportTab logs in,
 * taps the tab and stores the controller, activity, fragment and tab view in fields that the
 * helpers share. The fragment's loadingDialog marks when answers have been drawn. Charts and
 * tables are read out of ll_moreChart, where the n-th BarChart goes with the n-th ListView table.
 * Bars and lines are read through the chart library's data sets and formatters, so the checks
 * match the labels the screen draws.
 */
package garbezo.e_watch.ui.main.fragment.reportform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bilibili.socialize.share.core.BiliShare;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import garbezo.e_watch.Jobs;
import garbezo.e_watch.R;
import garbezo.e_watch.hybrid.JsBridge;
import garbezo.e_watch.ui.login.LoginActivity;
import garbezo.e_watch.ui.main.MainActivity;
import garbezo.e_watch.ui.main.fragment.reportform.single.SingleActivity;
import garbezo.e_watch.ui.main.fragment.reportform.singleproject.SingleProjectActivity;
import garbezo.e_watch.ui.view.guideview.GuideView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The report tab, SingleActivity and SingleProjectActivity, each job as a user does it. */
@RunWith(RobolectricTestRunner.class)
public class ReportFormTest {
    /**
     * Yesterday in the yyyy-MM-dd form the tab shows. It is computed once when the class loads, as
     * the current time minus 86,400,000 ms.
     */
    private static final String YESTERDAY = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() - 86400000L));

    /**
     * These fields are set by openReportTab. restored and single screens are kept in locals
     * instead.
     */
    private ActivityController<MainActivity> screen;
    private MainActivity main;
    private ReportFormFragment form;
    private View tab;

    @Test
    public void checkItemsOfTheGroupPickTheProjectsOfTheQuery() {
        openReportTab("store01");
        RecyclerView grid = tab.findViewById(R.id.itemSelect);
        // The first grid row is select-all. Its check box has an empty label, and its name is in a
        // separate view.
        assertEquals(Arrays.asList("", "冷库温度检查", "油品检测", "食材效期检查", "门店外观", "卫生间清洁", "开店巡检"), texts(grid, R.id.rb_check));
        assertTrue(grid.getChildAt(0).findViewById(R.id.all).isShown());
        View first = grid.getChildAt(1), second = grid.getChildAt(2);
        // Checks the layout: select-all sits on its own row above a grid of two columns.
        assertTrue("select all has its own row", first.getTop() >= grid.getChildAt(0).getBottom());
        assertTrue("two columns", second.getTop() == first.getTop() && second.getLeft() > first.getLeft());
        assertEquals(Arrays.asList(true, true, true, true, true, true, true), checked(grid));

        // Unchecking select-all clears every item. A query with nothing checked is then refused
        // with a toast.
        item(grid, "全选").performClick();
        Jobs.idle();
        assertEquals(Arrays.asList(false, false, false, false, false, false, false), checked(grid));
        click("查询");
        assertEquals("请选择查询项目", Jobs.latestToast());

        item(grid, "冷库温度检查").performClick();
        Jobs.idle();
        item(grid, "卫生间清洁").performClick();
        Jobs.idle();
        query("查询");
        List<BarChart> charts = charts();
        assertEquals(1, charts.size());
        // Only the two checked items become bars.
        assertEquals(Arrays.asList("冷库温度检查", "卫生间清洁"), xLabels(charts.get(0)));
        List<String[]> rows = rows(0);
        assertEquals(Arrays.asList("项目", "未上传数", "需上传总数", "落差占比"), Arrays.asList(rows.get(0)));
        // The first column is the header, then the items, then the total row.
        assertEquals(Arrays.asList("项目", "冷库温度检查", "卫生间清洁", "总计"), column(rows, 0));
        for (int i = 1; i < 3; i++) {
            // Each bar is labelled "not uploaded/required". For example, cells "已上传完" and "4" are
            // expected as the label "0/4".
            assertEquals(barLabels(charts.get(0)).get(i - 1), count(rows.get(i)[1]) + "/" + rows.get(i)[2]);
            assertTrue(rows.get(i)[3].endsWith("%"));
        }
    }

    @Test
    public void storeUserQueriesDaysWithNothingDueYet() {
        openReportTab("store01");
        // "›" moves the calendar to the next month. The end date is picked without moving, so both
        // dates fall on day 1.
        pickDay(tab.findViewById(R.id.tvStartTime), "›", "1"); // next month
        pickDay(tab.findViewById(R.id.tvEndTime), null, "1");
        query("查询");
        // Where nothing is due yet, the not-uploaded cell shows "-" and the total is 0.
        assertEquals(Arrays.asList("北京朝阳大悦城店", "-", "0"), Arrays.asList(rows(0).get(1)));
        assertEquals(Arrays.asList("总计", "-", "0"), Arrays.asList(rows(0).get(2)));
    }

    @Test
    public void mainScreenRestoredWithTheReportTabIsLeftBeforeItShows() {
        openReportTab("store01");
        Bundle state = new Bundle();
        // Saves state the way the system does when the activity is put in the background.
        screen.pause().saveInstanceState(state).stop();
        // The rebuilt screen is created and started but not resumed, so its restored report tab
        // never reaches onResume.
        ActivityController<MainActivity> restored = Robolectric.buildActivity(MainActivity.class, main.getIntent()).create(state).start();
        for (android.support.v4.app.Fragment f : restored.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof ReportFormFragment) {
                form = (ReportFormFragment) f;
            }
        }
        // The test passes only if the restored tab still creates its loading dialog, finishes
        // loading and then tears down without errors.
        waitForAnswers();
        restored.stop().destroy(); // its report tab never reached onResume
    }

    @Test
    public void datesDefaultToYesterdayAndArePickedOnTheCalendar() {
        openReportTab("store01");
        TextView start = tab.findViewById(R.id.tvStartTime), end = tab.findViewById(R.id.tvEndTime);
        assertEquals(YESTERDAY, start.getText().toString());
        assertEquals(YESTERDAY, end.getText().toString());
        // The required total for one day, used below for comparison.
        String oneDayTotal = rows(0).get(1)[2];

        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -1);
        // Calendar.MONTH counts from 0, so 1 is added, and the month is written without zero
        // padding. For example, index 2 gives "3".
        String previous = month.get(Calendar.YEAR) + "-" + (month.get(Calendar.MONTH) + 1) + "-";
        pickDay(start, "‹", "3");
        assertEquals(previous + "3", start.getText().toString());
        // A start on day 3 and an end on day 1 puts the start after the end, which is refused.
        pickDay(end, null, "1");
        assertEquals(previous + "1", end.getText().toString());
        click("查询");
        assertEquals("起始日期不能大于结束日期", Jobs.latestToast());

        pickDay(end, null, "5");
        assertEquals(previous + "5", end.getText().toString());
        query("查询");
        // Days 3 to 5 must need more uploads than a single day.
        assertTrue("three days need more than one", Integer.parseInt(rows(0).get(1)[2]) > Integer.parseInt(oneDayTotal));
    }

    @Test
    public void managerQueryDrawsAStackedChartPerGroupWithItsTable() {
        openReportTab("manager");
        query("综合查询");
        List<BarChart> charts = charts();
        List<String> titles = new ArrayList<>();
        for (int c = 0; c < charts.size(); c++) {
            BarChart chart = charts.get(c);
            ViewGroup box = (ViewGroup) chart.getParent();
            // Each chart's title is the view placed just before it in its parent.
            titles.add(((TextView) box.getChildAt(box.indexOfChild(chart) - 1)).getText().toString());
            List<String[]> rows = rows(c);
            assertEquals(Arrays.asList("单位名称", "冷库温度检查,油品检测,食材效期检查,门店外观,卫生间清洁,开店巡检,消防设施月检", "需上传总数"),
                    Arrays.asList(rows.get(0)));
            List<String> units = column(rows, 0);
            // The x labels are the unit rows, without the header and the total.
            assertEquals(units.subList(1, units.size() - 1), xLabels(chart));
            int sumNot = 0, sumReq = 0;
            for (int i = 1; i < rows.size() - 1; i++) {
                assertEquals(barLabels(chart).get(i - 1), count(rows.get(i)[1]) + "/" + rows.get(i)[2]);
                sumNot += Integer.parseInt(count(rows.get(i)[1]));
                sumReq += Integer.parseInt(rows.get(i)[2]);
            }
            // The total row writes "已上传完" when nothing is missing. Otherwise it writes the sum of
            // the rows above.
            assertEquals(Arrays.asList("总计", sumNot == 0 ? "已上传完" : "" + sumNot, "" + sumReq), Arrays.asList(rows.get(rows.size() - 1)));
        }
        // The titles are sorted so the check does not depend on the order the charts are drawn in.
        titles.sort(null);
        assertEquals(Arrays.asList("德克士项目未上传统计", "福满楼项目未上传统计"), titles);
        assertEquals(Arrays.asList("华北区", "华东区"), xLabels(chart("德克士")));
    }

    @Test
    public void storeUserTapsABarForItsLineChart() {
        openReportTab("store01");
        BarChart unitBars = charts().get(0);
        String[] unit = rows(0).get(1);
        assertEquals(Arrays.asList("北京朝阳大悦城店"), xLabels(unitBars));
        // A store user's tap on its unit bar opens a popup with a line chart, not another screen.
        tap(unitBars);
        View popup = popup();
        assertEquals("北京朝阳大悦城店", ((TextView) popup.findViewById(R.id.proName)).getText().toString());
        // substring(5) drops the year and dash, matching the x labels the line chart writes. The
        // two lines repeat the unit row's counts.
        assertEquals(Arrays.asList("未上传 " + YESTERDAY.substring(5) + "=" + count(unit[1]), "需上传总数 " + YESTERDAY.substring(5) + "=" + unit[2]),
                lines(popup.findViewById(R.id.chartLine)));
        popup.findViewById(R.id.back).performClick();
        Jobs.idle();

        RecyclerView grid = tab.findViewById(R.id.itemSelect);
        item(grid, "全选").performClick();
        Jobs.idle();
        item(grid, "冷库温度检查").performClick();
        Jobs.idle();
        query("查询");
        tap(charts().get(0));
        // The project popup may appear only after a later answer, so the test waits for it.
        Jobs.waitFor(() -> popup() != null);
        View projectPopup = popup();
        assertEquals("分项未上传折线图", ((TextView) projectPopup.findViewById(R.id.textLine)).getText().toString());
        assertEquals("冷库温度检查", ((TextView) projectPopup.findViewById(R.id.proName)).getText().toString());
        // This popup draws another chart class, so only its presence is checked.
        assertNotNull(find(projectPopup, com.zqx.chart.view.LineChart.class));
    }

    @Test
    public void managerTapsAUnitForItsProjectsAndTheirLineChart() {
        openReportTab("manager");
        RecyclerView grid = tab.findViewById(R.id.itemSelect);
        item(grid, "全选").performClick();
        Jobs.idle();
        item(grid, "冷库温度检查").performClick();
        Jobs.idle();
        query("综合查询");
        BarChart fumanlou = chart("福满楼");
        // The bar label reads "not uploaded/required", and split gives the two numbers.
        String[] unit = barLabels(fumanlou).get(0).split("/");
        tap(fumanlou);
        // A manager's tap opens SingleActivity with the unit's group, project and dates as extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("21", intent.getStringExtra("groupID"));
        assertEquals(0, intent.getIntExtra("groupIDInt", -1));
        assertEquals("1", intent.getStringExtra("projectID"));
        assertEquals(YESTERDAY, intent.getStringExtra("sTime"));
        assertEquals(YESTERDAY, intent.getStringExtra("eTime"));

        SingleActivity single = Robolectric.buildActivity(SingleActivity.class, intent).setup().get();
        BarChart projects = single.findViewById(R.id.chart);
        // The chart becomes visible only once SingleActivity's own query has answered.
        Jobs.waitFor(() -> projects.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("冷库温度检查"), xLabels(projects));
        assertEquals(Arrays.asList(unit[0]), barLabels(projects));
        assertTrue("the seed leaves uploads missing here", Integer.parseInt(unit[0]) > 0);
        tap(projects);
        // Waits for a popup whose context is SingleActivity, so a popup left over from the main
        // screen is not used.
        Jobs.waitFor(() -> popup() != null && popup().getContext() == single);
        View popup = popup();
        assertEquals("冷库温度检查", ((TextView) popup.findViewById(R.id.proName)).getText().toString());
        assertEquals(Arrays.asList("未上传 " + YESTERDAY.substring(5) + "=" + unit[0], "需上传总数 " + YESTERDAY.substring(5) + "=" + unit[1]),
                lines(popup.findViewById(R.id.chartLine)));
    }

    @Test
    public void organisationPickerReloadsItemsForAnotherTopGroup() {
        openReportTab("manager");
        RecyclerView grid = tab.findViewById(R.id.itemSelect);
        assertTrue(texts(grid, R.id.rb_check).contains("油品检测"));

        tab.findViewById(R.id.ibOrganize).performClick();
        Jobs.idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView tree = picker.findViewById(R.id.lvMenu);
        assertEquals(Arrays.asList("德克士", "华北区", "华东区", "福满楼", "华南区"), texts(tree, R.id.tvTreeName));
        // Picking the same node twice leaves nothing selected, so confirming is refused.
        pick(tree, "华南区");
        pick(tree, "华南区");
        picker.findViewById(R.id.btnConfirm).performClick();
        Jobs.idle();
        assertEquals("请选择一个组织之后，再点击确定!", Jobs.latestToast());

        pick(tree, "华南区");
        picker.findViewById(R.id.btnConfirm).performClick();
        waitForAnswers();
        assertFalse(picker.isShowing());
        // Another top group loads its own check items, so items of the first group disappear.
        assertFalse(texts(grid, R.id.rb_check).contains("油品检测"));
        assertTrue(texts(grid, R.id.rb_check).contains("消防设施月检"));
        assertEquals(Arrays.asList("广州分公司"), xLabels(chart("华南区")));
    }

    @Test
    public void singleProjectReportLoadsThePageAndSharesIt() throws Exception {
        openReportTab("manager");
        click("单项报表");
        Jobs.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleProjectActivity.class.getName(), intent.getComponent().getClassName());
        SingleProjectActivity report = Robolectric.buildActivity(SingleProjectActivity.class, intent).setup().get();
        WebView page = find(report.getWindow().getDecorView(), WebView.class);
        String url = "http://127.0.0.1:89/QueryCCPList/Index?CCPID=1,2,3,4,5,6,7&in_UserID=1&StartDate=" + YESTERDAY
                + "&EndDate=" + YESTERDAY + "&GrpID=0";
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // Fetches the same URL over HTTP to confirm that the stub server serves the page the
        // WebView loaded.
        String html = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
        assertTrue(html.contains("单项统计") && html.contains("华南区"));

        // Full progress is what shows the level and share buttons.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertTrue(report.findViewById(R.id.tvMinUnit).isShown() && report.findViewById(R.id.tvShared).isShown());
        report.findViewById(R.id.tvMinUnit).performClick();
        PopupMenu levels = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(levels).getOnMenuItemClickListener().onMenuItemClick(levels.getMenu().findItem(R.id.mnSubCompany));
        assertEquals("javascript:Search(3,\"分公司\")", shadowOf(page).getLastLoadedUrl());
        report.findViewById(R.id.tvShared).performClick();
        assertEquals("javascript:Share()", shadowOf(page).getLastLoadedUrl());

        JsBridge bridge = (JsBridge) shadowOf(page).getJavascriptInterface("jsInterface");
        // Here evenParam is a JSON object, not a string.
        bridge.postMessage("{\"evenName\":\"CallShare\",\"evenParam\":{\"port\":\"89\",\"short_url\":\"QueryCCPList/Index?GrpID=0\"}}");
        Jobs.idle();
        popup().findViewById(R.id.shareWeixin).performClick();
        Jobs.idle();
        assertEquals("单项统计报表", BiliShare.global().getLastShareParam().getTitle());
        assertEquals("http://127.0.0.1:89/QueryCCPList/Index?GrpID=0", BiliShare.global().getLastShareParam().getTargetUrl());

        // A message without evenName is answered with a toast.
        bridge.postMessage("{\"evenParam\":\"\"}");
        Jobs.idle();
        assertEquals("未匹配到函数", ShadowToast.getTextOfLatestToast());
        // CallBack finishes the report screen.
        bridge.postMessage("{\"evenName\":\"CallBack\",\"evenParam\":\"\"}");
        Jobs.idle();
        assertTrue(report.isFinishing());
    }

    @Test
    public void firstRunGuidesShowOncePerUserType() {
        openReportTab("manager");
        assertEquals(Arrays.asList("点击这里选择要统计的组织", "点击这里选择开始日期", "点击这里选择结束日期", "在这里勾选要统计的项目", "点击这里查询统计结果"),
                followGuides());
        // A screen built again for the same user shows no guides.
        openReportTab(main.getIntent()); // the screen made again for the same user
        assertEquals(new ArrayList<String>(), followGuides());
        click(main.getWindow().getDecorView(), "我的"); // another user logs in on this device
        click(main.getWindow().getDecorView(), "退出登录");
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        openReportTab("store01");
        // A store user gets one guide fewer, as the organisation picker is left out.
        assertEquals(Arrays.asList("点击这里选择开始日期", "点击这里选择结束日期", "在这里勾选要统计的项目", "点击这里查询统计结果"), followGuides());
    }

    // ---- steps ---------------------------------------------------------------------------------

    /** Logs in, taps the bottom bar's report tab and waits for its first query to be drawn. */
    private void openReportTab(String account) {
        // The stub server has to be chosen before Jobs.login.
        Jobs.useStubServer();
        openReportTab(Jobs.login(account, "123456"));
    }

    private void openReportTab(Intent login) {
        // The controller is kept so a test can save state or tear the screen down later.
        screen = Robolectric.buildActivity(MainActivity.class, login).setup();
        main = screen.get();
        Jobs.idle();
        // The tab is found by its visible text, which is the way a user reaches it.
        click(main.getWindow().getDecorView(), "报表");
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReportFormFragment) {
                form = (ReportFormFragment) f;
                tab = f.getView();
            }
        }
        waitForAnswers();
    }

    /** Waits until the tab's loading dialog is gone: the answers have been drawn. */
    private void waitForAnswers() {
        // A null loadingDialog means no load has started, so the test waits until one has been
        // shown and then hidden.
        Jobs.waitFor(() -> form.loadingDialog != null && !form.loadingDialog.isShowing());
    }

    private void query(String button) {
        click(button);
        waitForAnswers();
    }

    private void click(String text) {
        click(tab, text);
    }

    private static void click(View root, String text) {
        View view = find(root, text);
        // Climbs from the text view to the nearest ancestor that has a click listener. If the text
        // is missing, the search fails with an exception.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Jobs.idle();
    }

    private void pickDay(TextView field, String step, String day) {
        field.performClick();
        Jobs.idle();
        View calendar = popup();
        // The optional step is a month arrow, tapped before the day.
        if (step != null) {
            click(calendar, step);
        }
        // The day is searched only inside calendarView, so other texts on the popup cannot match.
        click(calendar.findViewById(R.id.calendarView), day);
        assertNull("a tapped day closes the calendar", popup());
    }

    private static void pick(ListView tree, String name) {
        for (int i = 0; i < tree.getAdapter().getCount(); i++) {
            // Builds each row with getView to read its name. Every row with that name is clicked,
            // each click toggling the node.
            if (name.equals(((TextView) tree.getAdapter().getView(i, null, tree).findViewById(R.id.tvTreeName)).getText().toString())) {
                tree.performItemClick(null, i, i);
            }
        }
        Jobs.idle();
    }

    /** Draws the chart as the screen does and taps its middle. */
    private static void tap(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and point make a tap, not a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        Jobs.idle();
    }

    /** Reads each guide's tip, then taps it as the user does; returns the tips in the order shown. */
    private List<String> followGuides() {
        List<String> tips = new ArrayList<>();
        // Repeats while any GuideView remains. Each round either taps a guide's tip or dismisses
        // the guide, so a guide that stays after this would never let the loop end.
        for (GuideView guide = find(main.getWindow().getDecorView(), GuideView.class); guide != null;
                guide = find(main.getWindow().getDecorView(), GuideView.class)) {
            TextView tip = find(guide, TextView.class);
            // Only tips from the report tab are recorded. A guide from another screen is
            // dismissed.
            if (!tip.getText().toString().matches("点击这里(选择|查询).*|在这里勾选要统计的项目")) {
                guide.dismiss(); // another screen's guide
                continue;
            }
            tips.add(tip.getText().toString());
            tip.performClick();
            Jobs.idle();
        }
        return tips;
    }

    // ---- what the screen shows -----------------------------------------------------------------

    private static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Returns null when there is no popup or it has been dismissed, so callers can check that
        // a popup has closed.
        return window == null || !window.isShowing() ? null : window.getContentView();
    }

    private List<BarChart> charts() {
        List<BarChart> charts = new ArrayList<>();
        ViewGroup box = tab.findViewById(R.id.ll_moreChart);
        for (int i = 0; i < box.getChildCount(); i++) {
            // Only visible charts are returned, in child order, so the n-th chart goes with
            // rows(n).
            if (box.getChildAt(i) instanceof BarChart && box.getChildAt(i).getVisibility() == View.VISIBLE) {
                charts.add((BarChart) box.getChildAt(i));
            }
        }
        return charts;
    }

    private BarChart chart(String group) {
        for (BarChart chart : charts()) {
            ViewGroup box = (ViewGroup) chart.getParent();
            // Matches the chart whose title, the view just before it, starts with the group name.
            if (((TextView) box.getChildAt(box.indexOfChild(chart) - 1)).getText().toString().startsWith(group)) {
                return chart;
            }
        }
        throw new AssertionError("no chart for " + group);
    }

    /** The rows of the n-th table, each as the texts of its cells. */
    private List<String[]> rows(int n) {
        ViewGroup box = tab.findViewById(R.id.ll_moreChart);
        List<ListView> tables = new ArrayList<>();
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof ListView) {
                tables.add((ListView) box.getChildAt(i));
            }
        }
        List<String[]> rows = new ArrayList<>();
        // Rows are built from the adapter rather than from laid-out children, so rows off screen
        // are included too. Cells that are not TextViews are skipped.
        for (int i = 0; i < tables.get(n).getAdapter().getCount(); i++) {
            ViewGroup row = (ViewGroup) tables.get(n).getAdapter().getView(i, null, tables.get(n));
            List<String> cells = new ArrayList<>();
            for (int j = 0; j < row.getChildCount(); j++) {
                if (row.getChildAt(j) instanceof TextView) {
                    cells.add(((TextView) row.getChildAt(j)).getText().toString());
                }
            }
            rows.add(cells.toArray(new String[0]));
        }
        return rows;
    }

    private static List<String> column(List<String[]> rows, int n) {
        List<String> cells = new ArrayList<>();
        for (String[] row : rows) {
            cells.add(row[n]);
        }
        return cells;
    }

    /** A count cell as a number: the table writes "已上传完" for 0. */
    private static String count(String cell) {
        return cell.equals("已上传完") ? "0" : cell;
    }

    private static List<String> xLabels(BarChart chart) {
        List<String> labels = new ArrayList<>();
        IBarDataSet set = chart.getData().getDataSetByIndex(0);
        for (int i = 0; i < set.getEntryCount(); i++) {
            // The x formatter turns each entry's x value into the label the chart writes under it.
            labels.add(chart.getXAxis().getValueFormatter().getFormattedValue(set.getEntryForIndex(i).getX(), chart.getXAxis()));
        }
        return labels;
    }

    /** The values the chart writes beside its bars. */
    private static List<String> barLabels(BarChart chart) {
        List<String> labels = new ArrayList<>();
        IBarDataSet set = chart.getData().getDataSetByIndex(0);
        for (int i = 0; i < set.getEntryCount(); i++) {
            BarEntry e = set.getEntryForIndex(i);
            // Uses the data set's value formatter with data set index 0 and no viewport, as the
            // chart does for its value labels.
            labels.add(set.getValueFormatter().getFormattedValue(e.getY(), e, 0, null));
        }
        return labels;
    }

    /** Each line as "name x=y x=y ...", with the x labels the chart writes. */
    private static List<String> lines(LineChart chart) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < chart.getData().getDataSetCount(); i++) {
            ILineDataSet set = chart.getData().getDataSetByIndex(i);
            StringBuilder line = new StringBuilder(set.getLabel());
            for (int j = 0; j < set.getEntryCount(); j++) {
                line.append(' ').append(chart.getXAxis().getValueFormatter().getFormattedValue(set.getEntryForIndex(j).getX(), chart.getXAxis()))
                        .append('=').append((int) set.getEntryForIndex(j).getY());
            }
            lines.add(line.toString());
        }
        return lines;
    }

    private static List<String> texts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        // Reads only attached children, so only rows that are laid out are included.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static List<Boolean> checked(RecyclerView grid) {
        List<Boolean> checked = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            checked.add(((CheckBox) grid.getChildAt(i).findViewById(R.id.rb_check)).isChecked());
        }
        return checked;
    }

    /** The check box of the named item ("全选" has its own label beside an empty box). */
    private static View item(RecyclerView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView box = grid.getChildAt(i).findViewById(R.id.rb_check), all = grid.getChildAt(i).findViewById(R.id.all);
            // The select-all row is matched by its separate label, and only while that label is
            // shown.
            if (name.equals(box.getText().toString()) || all.isShown() && name.equals(all.getText().toString())) {
                return box;
            }
        }
        throw new AssertionError("no item " + name);
    }

    private static View find(View root, String text) {
        // Matches only shown TextViews with exactly this text, searching depth-first with the root
        // first.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Returns the first view of this type in depth-first order, the root first, or null if
        // there is none.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
