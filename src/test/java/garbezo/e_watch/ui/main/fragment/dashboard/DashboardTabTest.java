/*
 * Robolectric tests of the dashboard tab and the LineChartActivity its bars open. open() logs in
 * and takes the fragment in R.id.flContainer. settle() then runs the main looper for three seconds
 * so answers, layout and chart animation finish. Charts are read by drawing them onto a bitmap
 * canvas and collecting the text Robolectric records. valueLabel pairs a group name with the
 * nearest "n/m" label by height, and tapBar taps just left of that label. pick pages the calendar
 * popup month by month to a day, and query clicks search then settles. The IO scheduler hook is
 * set before each test and reset after it.
 */
package garbezo.e_watch.ui.main.fragment.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.haibin.calendarview.CalendarView;

import garbezo.e_watch.Jobs;
import garbezo.e_watch.R;
import garbezo.e_watch.api.ApiClient;
import garbezo.e_watch.data.entity.DashBoard2Result;
import garbezo.e_watch.data.entity.LoginCommand;
import garbezo.e_watch.data.entity.User;
import garbezo.e_watch.hybrid.JsBridge;
import garbezo.e_watch.ui.infopublicity.InfoPublicityActivity;
import garbezo.e_watch.ui.main.MainActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas.TextHistoryEvent;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The manager's 仪表 tab (DashboardFragment) and the line chart it opens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTabTest {
    /**
     * The date the tab puts in both date fields on opening.
     */
    private static final LocalDate YESTERDAY = LocalDate.now().minusDays(1);
    private MainActivity main;
    private DashboardFragment tab;

    // Requests run where they are made, so each answer is handled in the order the tab asked (the
    // spinner's first selection queries again, and must not land after a later query).
    @Before
    public void requestsInOrder() {
        // The hook replaces Schedulers.io() for the whole JVM, hence the reset after each test.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
    }

    @After
    public void resetHooks() {
        RxJavaHooks.reset();
    }

    private void open(String account) {
        Jobs.useStubServer();
        main = Robolectric.buildActivity(MainActivity.class, Jobs.login(account, "123456")).setup().get();
        // Right after login the container holds the dashboard. The cast fails for accounts that
        // start on another tab, such as store accounts.
        tab = (DashboardFragment) main.getSupportFragmentManager().findFragmentById(R.id.flContainer);
        settle();
    }

    /** Handles the answers and lets layout and the charts' animation run. */
    private static void settle() {
        Jobs.idle();
        // Three seconds of main-looper time cover delayed posts such as the charts' animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The shown chart titles and charts below the tab's header. */
    private List<View> shown(Class<?> type) {
        LinearLayout container = main.findViewById(R.id.container);
        List<View> views = new ArrayList<>();
        // Starts at 1 to skip the header, the container's first child. Only visible views of the
        // requested type are kept.
        for (int i = 1; i < container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            if (v.getVisibility() == View.VISIBLE && type.isInstance(v)) views.add(v);
        }
        return views;
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (View v : shown(TextView.class)) titles.add(((TextView) v).getText().toString());
        return titles;
    }

    private HorizontalBarChart chart(int index) {
        return (HorizontalBarChart) shown(HorizontalBarChart.class).get(index);
    }

    /** The texts a view draws. */
    private static List<TextHistoryEvent> drawn(View view) {
        // The bitmap takes the view's laid-out size, so the view must have been measured; a zero
        // width or height makes createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        List<TextHistoryEvent> texts = new ArrayList<>();
        // The shadow canvas records each drawText call with its text and position, and the list
        // keeps drawing order.
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) texts.add(shadowOf(canvas).getDrawnTextEvent(i));
        return texts;
    }

    private static List<String> strings(List<TextHistoryEvent> texts) {
        List<String> l = new ArrayList<>();
        for (TextHistoryEvent t : texts) l.add(t.text);
        return l;
    }

    /** The "not uploaded/total" label at the end of the bar of a group. */
    private static TextHistoryEvent valueLabel(List<TextHistoryEvent> texts, String group) {
        // The group's name fixes the row, and the "digits/digits" text with the closest y wins.
        // For names at y 40 and 90 with labels at 42 and 88, 42 pairs with the first name. An
        // undrawn group makes indexOf return -1 and get throw.
        TextHistoryEvent name = texts.get(strings(texts).indexOf(group)), best = null;
        for (TextHistoryEvent t : texts)
            if (t.text.matches("\\d+/\\d+") && (best == null || Math.abs(t.y - name.y) < Math.abs(best.y - name.y))) best = t;
        return best;
    }

    /** Taps the bar of a group just inside its end, and returns what the app starts. */
    private Intent tapBar(HorizontalBarChart chart, String group) {
        List<TextHistoryEvent> texts = drawn(chart);
        // Aims ten density-independent pixels left of the label's x, which is inside the bar's
        // end, at the name's y.
        float x = valueLabel(texts, group).x - 10 * main.getResources().getDisplayMetrics().density;
        float y = texts.get(strings(texts).indexOf(group)).y;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and place make a tap on the chart. Jobs.idle then lets
        // the start of the next activity be recorded.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        Jobs.idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /** The month the calendar shows ("2026年12月"), as year * 12 + month. */
    private static int shownMonth(View calendar) {
        String[] title = find(calendar, "\\d+年\\d+月").getText().toString().split("[年月]");
        // Year times 12 plus month turns two months into a signed distance; December 2026 gives
        // 2026*12+12 = 24324.
        return Integer.parseInt(title[0]) * 12 + Integer.parseInt(title[1]);
    }

    private static TextView find(View root, String text) {
        // Searches depth-first and matches the whole text as a regular expression, so "1" does not
        // match "12"; the first match in child order is returned.
        if (root instanceof TextView && ((TextView) root).getText().toString().matches(text)) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps a date field, pages the calendar popup to the month and taps the day. */
    private PopupWindow pick(int field, LocalDate day) {
        Jobs.click(main, field);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View calendar = popup.getContentView().findViewById(R.id.calendarView);
        int months;
        // Each pass moves one month toward the target, back when the distance is negative and
        // forward otherwise, until it is zero. A target two months back takes two taps on the back
        // arrow.
        while ((months = (day.getYear() * 12 + day.getMonthValue()) - shownMonth(calendar)) != 0) {
            find(calendar, months < 0 ? "‹" : "›").performClick();
        }
        find(calendar, String.valueOf(day.getDayOfMonth())).performClick();
        Jobs.idle();
        return popup;
    }

    private void query() {
        Jobs.click(main, R.id.search);
        settle();
    }

    @Test
    public void datePopupFillsTheFieldsAndAStartAfterTheEndIsRefused() {
        open("manager");
        LocalDate today = LocalDate.now(), first = today.withDayOfMonth(1);
        PopupWindow popup = pick(R.id.tvStartTime, first);
        // Picking a day must close the popup and write the date into the field as yyyy-MM-dd.
        assertFalse(popup.isShowing());
        assertEquals(first.toString(), text(R.id.tvStartTime));

        Jobs.click(main, R.id.tvEndTime);
        View content = popup.getContentView();
        // Pages back a month and then taps R.id.fl_current, which must bring the calendar back to
        // today's month and day while the popup stays open.
        find(content, "‹").performClick();
        content.findViewById(R.id.fl_current).performClick();
        assertTrue(popup.isShowing());
        assertEquals(today.getYear() * 12 + today.getMonthValue(), shownMonth(content));
        assertEquals(today.getMonthValue() + "月" + today.getDayOfMonth() + "日",
                ((TextView) content.findViewById(R.id.tv_month_day)).getText().toString());
        popup.dismiss();

        // An end a month before the start makes search refuse with a toast instead of querying.
        pick(R.id.tvEndTime, first.minusMonths(1));
        assertEquals(first.minusMonths(1).toString(), text(R.id.tvEndTime));
        Jobs.click(main, R.id.search);
        Jobs.assertToast("起始日期不能大于结束日期");
    }

    @Test
    public void tabQueriesYesterdayByItselfThenTheChosenDatesOfItsGroupLevel() {
        open("huabei"); // group level 2: shop/n_ybpstatistic, per brand "本级" and "下级"
        assertEquals(YESTERDAY.toString(), text(R.id.tvStartTime));
        assertEquals(YESTERDAY.toString(), text(R.id.tvEndTime));
        assertEquals(Arrays.asList("本级项目未上传统计", "下级项目未上传统计"), titles());
        // The second chart lists subgroups, including the branch under this region.
        assertTrue(strings(drawn(chart(1))).contains("北京分公司"));

        pick(R.id.tvStartTime, YESTERDAY.minusDays(2));
        query();
        Intent line = tapBar(chart(0), "华北区");
        // The bar's intent carries flag 2, matching this account's group level, and the days of
        // the chosen range, oldest first.
        assertEquals(2, line.getIntExtra("flag", 0));
        List<String> dates = new ArrayList<>();
        for (Object day : (List<?>) line.getSerializableExtra("lists")) dates.add(((DashBoard2Result.DataBean.ZxListBean) day).mCCPDate);
        assertEquals(Arrays.asList(YESTERDAY.minusDays(2).toString(), YESTERDAY.minusDays(1).toString(), YESTERDAY.toString()), dates);
    }

    @Test
    public void answerBecomesStackedBarChartsAndFailuresAreShown() {
        open("manager"); // group level 1: shop/ybpstatistic, "本级" then one chart per brand's subgroups
        // One chart for the account's own level, then one per brand.
        assertEquals(Arrays.asList("本级项目未上传统计", "德克士下级项目未上传统计", "福满楼下级项目未上传统计"), titles());
        List<TextHistoryEvent> texts = drawn(chart(0));
        assertTrue(strings(texts).containsAll(Arrays.asList("未上传", "需上传总数")));
        TextHistoryEvent dicos = valueLabel(texts, "德克士"), fml = valueLabel(texts, "福满楼");
        // Each label reads not uploaded over total; "3/10" gives {3, 10}. Not uploaded may not
        // exceed the total, and both totals must be positive.
        int[] a = {Integer.parseInt(dicos.text.split("/")[0]), Integer.parseInt(dicos.text.split("/")[1])};
        int[] b = {Integer.parseInt(fml.text.split("/")[0]), Integer.parseInt(fml.text.split("/")[1])};
        assertTrue(a[0] <= a[1] && b[0] <= b[1] && a[1] > 0 && b[1] > 0);
        // each bar is drawn from its stored stack (not uploaded, rest), so the longer total ends further right
        assertEquals(Integer.signum(Integer.compare(a[1], b[1])), Integer.signum(Float.compare(dicos.x, fml.x)));

        // Fourteen months back makes the range longer than a year, which the tab must report as a
        // failed query in a toast.
        pick(R.id.tvStartTime, YESTERDAY.minusMonths(14));
        query();
        Jobs.assertToast("查询数量失败，原因:查询范围不能超过一年");

        // the account logs in on another device; the next answer has code 6
        ApiClient.getInstance().apiService.login(new LoginCommand(new User("manager", "123456"))).toBlocking().first();
        pick(R.id.tvStartTime, YESTERDAY);
        query();
        // The latest dialog must be the offline notice and still be showing.
        Dialog offline = ShadowDialog.getLatestDialog();
        assertTrue(offline.isShowing());
        assertEquals("离线通知", ((TextView) offline.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void tappingABarOpensItsDaysAsALineChart() {
        open("manager");
        // Read before tapping so the line chart's first points can be compared with it.
        String label = valueLabel(drawn(chart(0)), "德克士").text;
        Intent intent = tapBar(chart(0), "德克士");
        assertEquals(LineChartActivity.class.getName(), intent.getComponent().getClassName());

        LineChartActivity line = Robolectric.buildActivity(LineChartActivity.class, intent).setup().get();
        assertEquals("德克士未上传折线图", ((TextView) line.findViewById(R.id.proName)).getText().toString());
        LineChart chart = line.findViewById(R.id.chartLine);
        LineData data = chart.getData();
        assertEquals("未上传", data.getDataSetByIndex(0).getLabel());
        assertEquals("需上传总数", data.getDataSetByIndex(1).getLabel());
        // The first entries of both data sets, cut to int, must rebuild the same "n/m" label.
        assertEquals(label, (int) data.getDataSetByIndex(0).getEntryForIndex(0).getY() + "/"
                + (int) data.getDataSetByIndex(1).getEntryForIndex(0).getY());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The axis labels drop the year: substring(5) of yyyy-MM-dd leaves MM-dd.
        assertTrue(strings(drawn(chart)).contains(YESTERDAY.toString().substring(5)));

        Jobs.click(line, R.id.back);
        assertTrue(line.isFinishing());
    }

    @Test
    public void brandSpinnerListsTheBrandsAndQueriesTheChosenOne() {
        open("manager");
        // The tab shows this custom toast while it asks for the brand list.
        assertTrue(ShadowToast.showedCustomToast("正在查询品牌列表", R.id.text_toast));
        tab.getWebView().getWebChromeClient().onProgressChanged(tab.getWebView(), 100); // the map page has loaded: the spinner shows
        Spinner brands = main.findViewById(R.id.spBrand);
        assertEquals(View.VISIBLE, brands.getVisibility());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < brands.getAdapter().getCount(); i++) names.add((String) brands.getAdapter().getItem(i));
        // The spinner lists "全部" first, then the brands, so index 2 is the second brand.
        assertEquals(Arrays.asList("全部", "德克士", "福满楼"), names);

        // Choosing a brand tells the web view its group id and queries the charts for that brand
        // alone.
        brands.setSelection(2);
        settle();
        assertEquals("javascript:setGrpId(2)", shadowOf(tab.getWebView()).getLastLoadedUrl());
        assertEquals(Arrays.asList("本级项目未上传统计", "福满楼下级项目未上传统计"), titles());
        List<String> drawn = strings(drawn(chart(0)));
        assertTrue(drawn.contains("福满楼") && !drawn.contains("德克士"));
    }

    @Test
    public void mapPageLoadsAndItsCallStatisticOpensTheLineChart() throws Exception {
        open("huadong");
        assertEquals(View.VISIBLE, main.findViewById(R.id.llWebContainer).getVisibility());
        String url = shadowOf(tab.getWebView()).getLastLoadedUrl();
        // The map URL carries the user id, both dates, and group 0 when no brand is chosen.
        assertEquals("http://127.0.0.1:89/PhoneMap/Index?userId=3&startTime=" + YESTERDAY + "&endTime=" + YESTERDAY + "&grpId=0", url);
        String page;
        // Fetches the page over HTTP and reads the whole stream as one token through the \A
        // delimiter.
        try (InputStream in = new URL(url).openStream()) {
            page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }

        // a tapped row of the page posts its shop's days; take one with uploads missing
        Matcher row = Pattern.compile("data-msg=\"([^\"]*)\"").matcher(page);
        String message = null;
        JSONObject day = null;
        // Stops at the first row whose first day has fewer uploads than required. The attribute is
        // HTML-unescaped before being parsed as JSON, and if no row qualifies, the assertion below
        // fails.
        while (row.find() && (day == null || day.getInt("count") == day.getInt("totalCount"))) {
            message = Html.fromHtml(row.group(1)).toString();
            day = new JSONObject(message).getJSONArray("evenParam").getJSONObject(0);
        }
        assertTrue(day.getInt("count") < day.getInt("totalCount"));
        // The tab registered this object on the web view as "jsInterface", and postMessage is
        // called on it directly with the row's message.
        JsBridge bridge = (JsBridge) shadowOf(tab.getWebView()).getJavascriptInterface("jsInterface");
        bridge.postMessage(message);
        Jobs.idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(day.getString("name"), intent.getStringExtra("name"));
        LineChart chart = Robolectric.buildActivity(LineChartActivity.class, intent).setup().get().findViewById(R.id.chartLine);
        // The line chart's first points must equal that day's count and totalCount.
        assertEquals(day.getInt("count"), (int) chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY());
        assertEquals(day.getInt("totalCount"), (int) chart.getData().getDataSetByIndex(1).getEntryForIndex(0).getY());

        // Full progress marks the page as loaded, after which a search also passes the dates to
        // the page through javascript.
        tab.getWebView().getWebChromeClient().onProgressChanged(tab.getWebView(), 100);
        Jobs.click(main, R.id.search); // once the page has loaded, a query hands it the dates too
        assertEquals("javascript:setParam(\"" + YESTERDAY + "\",\"" + YESTERDAY + "\")", shadowOf(tab.getWebView()).getLastLoadedUrl());
        // A CallStatistic message with an empty evenParam array must be refused with a toast
        // rather than open a chart.
        bridge.postMessage(new JSONObject().put("evenName", "CallStatistic").put("evenParam", new JSONArray()).toString());
        Jobs.assertToast("不能查看其它区域明细图");
    }

    @Test
    public void infoPublicityLinkOpensInfoPublicity() {
        open("manager");
        Jobs.click(main, R.id.tvInfoPublicity);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoPublicityActivity.class.getName(), intent.getComponent().getClassName());
        // The started publicity screen must stay open after setup.
        assertFalse(Robolectric.buildActivity(InfoPublicityActivity.class, intent).setup().get().isFinishing());
    }
}
