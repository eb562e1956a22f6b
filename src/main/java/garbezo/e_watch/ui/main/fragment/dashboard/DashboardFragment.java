/*
 * Shows a dashboard of per-group upload statistics as stacked horizontal bar charts, alongside an
 * embedded web page and a brand filter. The user picks a start and end date in a calendar popup,
 * or the fragment defaults to yesterday, and the search button asks the presenter for data. Group
 * level 1 uses loadDashBoard and other levels use loadDashBoard2. The results come back through
 * showDashBoard or showDashBoard2, which rebuild the chart sections in the container layout.
 * Tapping a bar, or a CallStatistic message from the page's JavaScript bridge, opens
 * LineChartActivity with that group's detail list. Once the page reports full progress, the date
 * range and brand selection are also pushed into it by running JavaScript functions.
 */
package garbezo.e_watch.ui.main.fragment.dashboard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.realm.implementation.RealmBarDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.orhanobut.logger.Logger;

import garbezo.e_watch.R;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.ToastUtils;
import garbezo.e_watch.base.util.helper.CCPUploadArgs;
import garbezo.e_watch.data.entity.DashBoard2Result;
import garbezo.e_watch.data.entity.DashBoardResult;
import garbezo.e_watch.data.entity.FirstGrpResult;
import garbezo.e_watch.data.entity.GetH5UrlResult;
import garbezo.e_watch.hybrid.HybridHandler;
import garbezo.e_watch.hybrid.HybridInterface;
import garbezo.e_watch.hybrid.HybridWebViewClient;
import garbezo.e_watch.hybrid.JsBridge;
import garbezo.e_watch.hybrid.WebErrorChromeClient;
import garbezo.e_watch.ui.infopublicity.InfoPublicityActivity;
import garbezo.e_watch.ui.main.fragment.dashboard.chart.BaseMvpFragment;
import garbezo.e_watch.ui.main.fragment.dashboard.chart.DashboardSeries;

import io.realm.RealmResults;

import java.io.File;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Dashboard view for the MVP presenter. It also acts as the calendar listener and as the
 * HybridInterface host that the web view client, chrome client and JS bridge call back into.
 */
public class DashboardFragment extends BaseMvpFragment<DashboardPresenter, DashboardModel>
        implements CalendarView.OnDateSelectedListener,
        CalendarView.OnYearChangeListener,
        HybridInterface,
        IDashboardConstract.IDashboardView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.container)
    LinearLayout mLinearLayout;
    @BindView(R.id.tvStartTime)
    TextView mStartTime;
    @BindView(R.id.tvEndTime)
    TextView mEndTime;
    @BindView(R.id.search) TextView mSearch;
    @BindView(R.id.llBrand) LinearLayout mllBrand;
    @BindView(R.id.spBrand) Spinner mSpBrand;
    @BindView(R.id.llWebContainer) LinearLayout mllWebView;
    @BindView(R.id.progressBar) ProgressBar mProgressBar;
    @BindView(R.id.tvInfoPublicity) TextView mInfoPublicity;
    @BindView(R.id.scrollView) ScrollView mScrollView;
    private PopupWindow calendarPopup;
    private boolean pickingStart; // true 表示 选择开始时间，false 选择结束时间
    /**
     * Divisor that turns a chart x value back into a list index, for example x 30 / 10 gives index
     * 3. It is set to 10 in addChartSection before each chart is built.
     */
    private float xScale;
    private WebView webView;
    /**
     * Base page address chosen in showH5Url; query parameters are appended to it before loading.
     */
    private String h5Url = "";
    /**
     * Group id sent with every dashboard query; 0 is what getGrpIdByName returns for the "all"
     * entry or an unknown name.
     */
    private int grpId;
    /**
     * Backs brandAdapter directly, so showBrands refills this same list and then notifies the
     * adapter instead of creating a new one.
     */
    private List<String> brandNames = new ArrayList<>();
    private ArrayAdapter<String> brandAdapter;
    private HashMap<String, HybridHandler> hybridHandlerMap = new HashMap<>();
    /**
     * Stays true until the first query has been issued, so the spinner's selection callback does
     * not fire a query on its own before then.
     */
    private boolean firstQuery = true;
    /**
     * Set once a query returns code 1; while false, showing the fragment again retries the
     * yesterday query.
     */
    private boolean dataLoaded;
    private CalendarLayout calendarLayout;
    private TextView tvMonthDay;
    private TextView tvYear;
    private TextView tvLunar;
    private CalendarView calendarView;
    /**
     * Year shown when the header is switched to year selection; kept in step with the last date
     * selected in the calendar.
     */
    private int curYear;

    @Override
    public void onDestroy() {
        // Deletes the whole app cache directory, not only the web view's cache, every time this
        // fragment is destroyed.
        File f = getActivity().getCacheDir();
        if (f != null) {
            deleteRecursive(f);
        }
        // The web view is detached from its parent before it is torn down, so that destroy() runs
        // on a view that is no longer in the layout.
        ViewParent parent = webView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.stopLoading();
        // Removes the bridge registered under the same name in initWebView, so the page can no
        // longer call into this fragment.
        webView.removeJavascriptInterface("jsInterface");
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        webView.clearMatches();
        webView.clearSslPreferences();
        webView.clearDisappearingChildren();
        webView.clearAnimation();
        webView.removeAllViews();
        try {
            // Any throwable from destroy is only printed, so super.onDestroy() still runs.
            webView.destroy();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dashboard;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        initCalendarPopup();
        // Both date fields open the same popup; pickingStart records which field onDateSelected
        // should fill.
        mStartTime.setOnClickListener(v -> {
            pickingStart = true;
            calendarPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        });
        mEndTime.setOnClickListener(v -> {
            pickingStart = false;
            calendarPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        });

        mInfoPublicity.setOnClickListener(v ->
                startActivity(new Intent(getActivity(), InfoPublicityActivity.class)));
        mSearch.setOnClickListener(v -> {
            // Dates are compared as parsed yyyy-MM-dd values. If either field fails to parse, the
            // exception is only printed and the query still goes ahead.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            try {
                java.util.Date d1 = format.parse(mStartTime.getText().toString());
                java.util.Date d2 = format.parse(mEndTime.getText().toString());
                if (d1.getTime() > d2.getTime()) {
                    showToast("起始日期不能大于结束日期");
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            activity.showLoadingDialog("查询中", false);
            // Level 1 users get the first-group dashboard (showDashBoard); every other level gets
            // the brand-grouped one (showDashBoard2). After this, firstQuery is false, which lets
            // brand changes requery.
            if (PreferenceStore.getLoginResult().mData.mGrpLevel == 1) {
                presenter.loadDashBoard(grpId,
                        mStartTime.getText().toString(),
                        mEndTime.getText().toString(), "0");
                firstQuery = false;
            } else {
                presenter.loadDashBoard2(grpId,
                        mStartTime.getText().toString(),
                        mEndTime.getText().toString(), "0");
                firstQuery = false;
            }
            // A progress of 100 is used as the sign that the page has finished loading, so
            // setParam is only called when the page can receive it.
            if (mProgressBar.getProgress() == 100)
                try {
                    String js = "javascript:setParam(\""
                            + mStartTime.getText().toString() +
                            "\",\"" + mEndTime.getText().toString()
                            + "\")";
                    webView.loadUrl(js);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        });
        // Runs last because initWebView reads login data and adds the web view under mllWebView,
        // which must already be bound.
        initWebView();
    }

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    public void initWebView() {
        // Created in code rather than in the layout, and added to mllWebView. onDestroy later
        // removes it from that container.
        webView = new WebView(getContext());
        mllWebView.addView(webView);
        //  启用JS
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小
        webView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);


        // Initial scale is a percentage, so the page starts at 80% zoom together with the wide
        // viewport and overview mode set above.
        webView.setInitialScale(80);
        webView.setHorizontalScrollbarOverlay(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // The three callbacks all receive this fragment as HybridInterface. The chrome client is
        // what reports onProgressChanged back here.
        webView.setWebViewClient(new HybridWebViewClient(activity, this));
        webView.addJavascriptInterface(new JsBridge(activity, this), "jsInterface");
        webView.setWebChromeClient(new WebErrorChromeClient(activity, this));
        // The web area is only made visible for group levels 1 to 3; for other levels it keeps the
        // visibility it has in the layout.
        if (PreferenceStore.getLoginResult().mData.mGrpLevel >= 1
                && PreferenceStore.getLoginResult().mData.mGrpLevel <= 3)
            mllWebView.setVisibility(View.VISIBLE);

        // While a finger is down or moving, the outer ScrollView is told not to intercept, so the
        // page gets pan and zoom gestures. On ACTION_UP the ScrollView may intercept again.
        // Returning false lets the web view still handle the event itself.
        webView.setOnTouchListener((View arg0, MotionEvent event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mScrollView.requestDisallowInterceptTouchEvent(false);
            } else {
                mScrollView.requestDisallowInterceptTouchEvent(true);
            }
            return false;
        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Orientation is set back to follow the sensor on every hide or show, before the data
        // check.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        // 只要是 外部切换界面的这个函数会调用，查询后，看一下本级标签是否生成，，如果这次没有生成，那么查询昨天的数据，
        if (!hidden && !dataLoaded) {
            queryYesterday();
        }
    }

    private void queryYesterday() {
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // 86400000 ms is 24 hours, so the formatted day is the calendar day one full day before
        // now. The same day is used as both start and end.
        String yesDay = dft.format(new Date(System.currentTimeMillis() - 86400000));
        mStartTime.setText(yesDay);
        mEndTime.setText(yesDay);
        activity.showLoadingDialog("查询中", false);
        if (PreferenceStore.getLoginResult().mData.mGrpLevel == 1) {
            presenter.loadDashBoard(grpId,
                    mStartTime.getText().toString(),
                    mEndTime.getText().toString(), "0");
            firstQuery = false;
        } else {
            presenter.loadDashBoard2(grpId,
                    mStartTime.getText().toString(),
                    mEndTime.getText().toString(), "0");
            firstQuery = false;
        }
    }

    /**
     * Builds one titled chart section. xValues are the bar labels, yValues the per-bar values, and
     * data1 or data2 hold the detail list for each bar in the same order. When both are null, the
     * section is added but hidden.
     */
    private void addChartSection(String title, ArrayList<String> xValues,
                                 ArrayList<String> yValues,
                                 List<List<DashBoardResult.DataBean.ZxListBean>> data1,
                                 List<List<DashBoard2Result.DataBean.ZxListBean>> data2) {
        xScale = 10f;
        HorizontalBarChart chart = createChart();
        styleChart(chart);

        chart.getAxisLeft().setAxisMinimum(0f);
        chart.setDrawValueAboveBar(true);
        // Height grows with the bar count: 1 to 11 bars give 200dp, 12 to 23 give 430dp, 24 or
        // more give 530dp. An empty list keeps the 230dp set in createChart.
        if (yValues.size() >= 1 && yValues.size() < 12) {
            chart.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(200f)));
        } else if (yValues.size() >= 12 && yValues.size() < 24) {
            chart.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(430)));
        } else if (yValues.size() >= 24) {
            chart.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(530)));
        }
        // Runs before buildChart, because buildChart reads its bars from the DashboardSeries
        // records rather than from yValues directly.
        saveChartData(yValues);
        buildChart(title, chart, xValues, yValues, data1, data2);
    }

    @SuppressLint("SetTextI18n")
    private void buildChart(String title, HorizontalBarChart chart, ArrayList<String> xValues,
                            ArrayList<String> yValues,
                            List<List<DashBoardResult.DataBean.ZxListBean>> data1,
                            List<List<DashBoard2Result.DataBean.ZxListBean>> data2) {
        // x轴标记
        chart.getXAxis().setValueFormatter((value, axis) -> {
            // Maps an axis value back to a label, for example 20 / 10 gives index 2. Indexes past
            // the last label show as an empty string.
            int index = (int) (value / xScale);
            return index > xValues.size() - 1 ? "" : xValues.get(index);
        });
        // 数据根系列
        RealmResults<DashboardSeries> mChartSeries = realm.where(DashboardSeries.class).findAll();
        // Stacked bar set built from every DashboardSeries record: x from xValue, stack values
        // from points, and value as the y field. Its two colors match the two stack labels.
        RealmBarDataSet<DashboardSeries> candleSet =
                new RealmBarDataSet<>(
                        mChartSeries, "xValue", "points", "value");
        candleSet.setColors(new int[]{ColorTemplate.rgb("#8BC34A"),
                ColorTemplate.rgb("#FFC107")});
        candleSet.setLabel("");
        candleSet.setStackLabels(new String[]{"未上传", "需上传总数"});
        ArrayList<IBarDataSet> set = new ArrayList<>();
        set.add(candleSet);
        BarData mBarData =
                new BarData(set);
        // Width is in x-axis units, where bars are 10 units apart: one bar gets 0.2, two bars get
        // 2, and more get 5.
        mBarData.setBarWidth(yValues.size() == 1 ? 0.2f : yValues.size() == 2 ? 2f : 5f);
        styleDataSet(mBarData, yValues);
        chart.setData(mBarData);
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (e != null) {
                    Logger.t("数值").d(e.getX() / xScale + " " + e.getY());
                    // 清除点击后的高亮
                    chart.post(() -> chart.highlightValues(null));
                    int index = (int) (e.getX() / xScale);
                    // The group name is the part of the label before the first comma, for example
                    // "A,B" gives "A".
                    String groupName = xValues.get(index).split(",")[0];
                    // Only bars with a positive y open the detail screen. data2 == null marks the
                    // level-1 data (flag 1); otherwise the level-2 list is sent with flag 2.
                    if (e.getY() > 0) {
                        if (data2 == null) {
                            List<DashBoardResult.DataBean.ZxListBean> zxLists = data1.get(index);
                            Intent intent = new Intent(activity, LineChartActivity.class);
                            intent.putExtra("flag", 1);
                            intent.putExtra("name", groupName);
                            intent.putExtra("lists", (Serializable) zxLists);
                            startActivity(intent);
                        } else {
                            List<DashBoard2Result.DataBean.ZxListBean> zxLists = data2.get(index);
                            Intent intent = new Intent(activity,
                                    LineChartActivity.class);
                            intent.putExtra("flag", 2);
                            intent.putExtra("name", groupName);
                            intent.putExtra("lists", (Serializable) zxLists);
                            getActivity().startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
        chart.setFitBars(true);
        chart.invalidate();
        TextView mTvTitle = new TextView(this.activity);
        mTvTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mTvTitle.setPadding(0, SizeUtils.dp2px(20), 0, 0);
        mTvTitle.setGravity(Gravity.CENTER);
        mTvTitle.setText(title + "项目未上传统计");
        mTvTitle.setTextColor(getResources().getColor(R.color.colorBlack));
        mTvTitle.setTextSize(11);
        mLinearLayout.addView(mTvTitle);
        mLinearLayout.addView(chart);
        // Sections built without any detail data stay in the container but take no space.
        if (data1 == null && data2 == null) {
            mTvTitle.setVisibility(View.GONE);
            chart.setVisibility(View.GONE);
        }
    }

    private HorizontalBarChart createChart() {
        HorizontalBarChart chart = new HorizontalBarChart(getActivity());
        chart.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(230)));
        // The presenter applies the shared chart styling; the size set here is replaced in
        // addChartSection whenever there is at least one bar.
        presenter.styleBarChart(chart);
        return chart;
    }

    @Override
    public void showDashBoard(DashBoardResult result) {
        // Code 1 means success and code 6 shows the offline dialog. Any other code shows the
        // server message.
        if (result.mCode == 1) {
            dataLoaded = true;
            List<DashBoardResult.DataBean> lists = result.mData;
            if (ObjectUtils.isEmpty(lists)) {
                showToast("查询数量为0");
            } else {
                int childCount = mLinearLayout.getChildCount();
                // Removes every section added by earlier results but keeps the container's first
                // child.
                if (childCount > 1) {
                    mLinearLayout.removeViews(1, childCount - 1);
                }
                // 过滤出一级组
                HashSet<Integer> firstIds = collectFirstIds(lists);
                if (firstIds.size() == 0) {
                    showToast("查询数量为0");
                    return;
                }

                ArrayList<String> xLabels = new ArrayList<>();
                ArrayList<String> values = new ArrayList<>();
                List<List<DashBoardResult.DataBean.ZxListBean>> dataValues =
                        new ArrayList<>();
                for (int i = 0; i < lists.size(); i++) {
                    DashBoardResult.DataBean bean = lists.get(i);
                    xLabels.add(bean.mCurGrpName);
                    // A total equal to "0" after trimming is stored as "0|0", the same two-part
                    // form the other values use, for example " 0 " becomes "0|0".
                    if (bean.mTotalCount.trim()
                            .compareTo("0") == 0) {
                        values.add("0|0");
                    } else {
                        values.add(bean.mTotalCount);
                    }
                    dataValues.add(bean.mZxList);
                }
                // The first section has one bar per returned group; the sections after it break
                // the groups down by first-level id.
                addChartSection("本级", xLabels, values, dataValues, null);

                // One subordinate section per distinct first-level id, in the set's iteration
                // order. Each takes the stat entries of every group with that id, and its title
                // uses the parent name of the last entry read.
                for (Integer firstId : firstIds) {
                    ArrayList<String> xLabels1 = new ArrayList<>();
                    ArrayList<String> values1 = new ArrayList<>();
                    List<List<DashBoardResult.DataBean.ZxListBean>> dataValues1 =
                            new ArrayList<>();
                    String parentName = "";
                    for (int i = 0; i < lists.size(); i++) {
                        // 过滤出相同的
                        if (lists.get(i).mFirstID == firstId) {
                            List<DashBoardResult.DataBean.StatInfoBean> statInfos =
                                    lists.get(i).mStatInfo;
                            for (int k = 0; k < statInfos.size(); k++) {
                                DashBoardResult.DataBean.StatInfoBean bean =
                                        statInfos.get(k);
                                parentName = bean.mGrpPName;
                                if (bean.mChildTotalCount.trim().compareTo("0") == 0) {
                                    values1.add("0|0");

                                } else {
                                    values1.add(bean.mChildTotalCount);
                                }
                                xLabels1.add(bean.mm_GroupName);
                                dataValues1.add(bean.mZxList);
                            }
                        }
                    }
                    addChartSection(parentName + "下级", xLabels1, values1, dataValues1, null);
                }
                ArrayList<String> s1 = new ArrayList<>();
                ArrayList<String> s2 = new ArrayList<>();
                for (int i = 0; i < 30; i++) {
                    s1.add("hi" + i);
                    s2.add("5|5");
                }
                addChartSection("", s1, s2,
                        null, null);
            }
        } else if (result.mCode == 6) {
            showOfflineDialog();
        } else {
            showToast("查询数量失败，原因:" + result.mMessage);
        }
        activity.dismissLoadingDialog();
    }

    /**
     * Distinct first-level ids of the returned groups; duplicates collapse into one section.
     */
    private HashSet<Integer> collectFirstIds(List<DashBoardResult.DataBean> lists) {
        HashSet<Integer> firstIds = new HashSet<>();
        for (DashBoardResult.DataBean bean : lists) {
            firstIds.add(bean.mFirstID);
        }
        return firstIds;
    }

    /**
     * Distinct brand names across the top-level entries only; names that appear only in mNextData
     * are not collected.
     */
    private HashSet<String> collectBrandNames(List<DashBoard2Result.DataBean> lists) {
        HashSet<String> collect = new HashSet<>();
        for (DashBoard2Result.DataBean k : lists) {
            collect.add(k.mBrankName);
        }
        return collect;
    }

    @Override
    public void showError(Throwable e) {
        activity.dismissLoadingDialog();
        Logger.d(e.getMessage());
    }


    @Override
    public void showDashBoard2(DashBoard2Result result) {
        // Same result-code handling as showDashBoard, but the sections are grouped by brand
        // instead of by first-level id.
        if (result.mCode == 1) {
            dataLoaded = true;
            List<DashBoard2Result.DataBean> lists = result.mData;
            if (ObjectUtils.isEmpty(lists)) {
                showToast("查询数量为0");
            } else {
                int childCount = mLinearLayout.getChildCount();
                if (childCount > 1) {
                    mLinearLayout.removeViews(1, childCount - 1);
                }
                // 收集品牌
                HashSet<String> brands = collectBrandNames(lists);
                if (brands.size() == 0) {
                    showToast("查询数量为0");
                    return;
                }
                // 品牌排序
                ArrayList<String> brandNamesOrdered = new ArrayList<>();
                for (String k : brands) {
                    if (k.equals("德克士")) {
                        brandNamesOrdered.add(0, k);
                    } else {
                        brandNamesOrdered.add(k);
                    }
                }

                // Each brand gets two sections: its matching top-level entries, then its matching
                // entries from every top-level entry's mNextData.
                for (String k : brandNamesOrdered) {
                    ArrayList<String> xLabels = new ArrayList<>();
                    ArrayList<String> values = new ArrayList<>();
                    List<List<DashBoard2Result.DataBean.ZxListBean>> dataValues =
                            new ArrayList<>();

                    for (int i = 0; i < lists.size(); i++) {
                        if (lists.get(i).mBrankName.equals(k)) {
                            DashBoard2Result.DataBean bean = lists.get(i);
                            xLabels.add(bean.mGroupName);
                            // Unlike the level-1 path, the comparison here is exact, so a total
                            // with spaces around "0" is kept as it is.
                            if (bean.mChildTotalCount.equals("0")) {
                                values.add("0|0");
                            } else {
                                values.add(bean.mChildTotalCount);
                            }
                            dataValues.add(bean.mZxList);
                        }
                    }

                    addChartSection("本级", xLabels, values, null, dataValues);
                    // 数据聚合
                    ArrayList<String> xLabels1 = new ArrayList<>();
                    ArrayList<String> values1 = new ArrayList<>();
                    List<List<DashBoard2Result.DataBean.ZxListBean>> dataValues1 =
                            new ArrayList<>();
                    for (int i = 0; i < lists.size(); i++) {
                        List<DashBoard2Result.DataBean> nextData = lists.get(i).mNextData;
                        // mNextData is read without a null check, so every top-level entry is
                        // expected to carry a list.
                        for (int r = 0; r < nextData.size(); r++) {
                            // 过滤出相同的
                            if (nextData.get(r).mBrankName.equals(k)) {
                                DashBoard2Result.DataBean bean = nextData.get(r);
                                if (bean.mChildTotalCount.equals("0")) {
                                    values1.add("0|0");

                                } else {
                                    values1.add(bean.mChildTotalCount);
                                }
                                xLabels1.add(bean.mGroupName);
                                dataValues1.add(bean.mZxList);
                            }
                        }
                    }
                    addChartSection("下级", xLabels1, values1, null, dataValues1);
                }

                ArrayList<String> s1 = new ArrayList<>();
                ArrayList<String> s2 = new ArrayList<>();
                for (int i = 0; i < 30; i++) {
                    s1.add("hi" + i);
                    s2.add("5|5");
                }
                addChartSection("", s1, s2,
                        null, null);
            }
        } else if (result.mCode == 6) {
            showOfflineDialog();
        } else {
            showToast("查询数量失败，原因:" + result.mMessage);
        }
        activity.dismissLoadingDialog();
    }

    @Override
    public void showDashBoard2Error(Throwable e) {
        activity.dismissLoadingDialog();
        Logger.d(e.getMessage());
    }

    @Override
    public void onYearChange(int year) {
        // The header shows the year in place of the month and day while years are being changed.
        tvMonthDay.setText(String.valueOf(year));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onDateSelected(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        tvYear.setVisibility(View.VISIBLE);
        tvMonthDay.setText(calendar.getMonth() +
                "月" +
                calendar.getDay() +
                "日");
        tvYear.setText(String.valueOf(calendar.getYear()));
        tvLunar.setText(calendar.getLunar());
        curYear = calendar.getYear();
        // Selections that were not made by a tap only update the header. A tap fills the field
        // chosen by pickingStart and closes the popup.
        if (isClick) {
            if (pickingStart) {
                mStartTime.setText(formatDate(calendar));
            } else {
                mEndTime.setText(formatDate(calendar));
            }
            calendarPopup.dismiss();
        }
    }

    /**
     * Pads month and day to two digits to match the yyyy-MM-dd form the search button parses:
     * month 3 becomes "03", and day 12 stays "12".
     */
    private String formatDate(com.haibin.calendarview.Calendar calendar) {
        return calendar.getYear() +
                "-" +
                (calendar.getMonth() < 10 ? "0" + calendar.getMonth() : calendar.getMonth()) +
                "-" +
                (calendar.getDay() < 10 ? "0" + calendar.getDay() : calendar.getDay());
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        mProgressBar.setProgress(newProgress);
        // Reaching 100 hides the bar and fades in the brand spinner. Any lower value shows the bar
        // again, for example while a new URL loads.
        if (newProgress == 100) {
            mProgressBar.setVisibility(View.GONE);
            YoYo.with(Techniques.FadeIn).duration(500).playOn(mSpBrand);
            mSpBrand.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public HashMap<String, HybridHandler> getHybridHandlerMap() {
        // Recreates the map if it has been set to null, so callers always get a map.
        if (hybridHandlerMap == null) {
            hybridHandlerMap = new HashMap<>();
        }
        return hybridHandlerMap;
    }

    @Override
    public void addHybridHandler(String name, HybridHandler hybridHandler) {
        // Handlers are dropped rather than stored when the map is null.
        if (hybridHandlerMap != null) {
            hybridHandlerMap.put(name, hybridHandler);
        }
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public boolean handlerTask(String params) {
        // "CallBack" and "CallShare" are only logged. Any other string is parsed as JSON, and only
        // an evenName of CallStatistic leads to an action.
        if (params.equals("CallBack")) {
            Log.i("SingleProjectActivity", "handlerTask: CallBack");
        } else if (params.equals("CallShare")) {
            Log.i("SingleProjectActivity", "handlerTask: CallShare");
        } else {
            try {
                JSONObject json = new JSONObject(params);
                if (json.getString("evenName").equals("CallStatistic")) {
                    String evenParam = json.getString("evenParam");
                    openDetailChart(evenParam);
                }
                Log.i("SingleProjectActivity", "handlerTask: json" + params);
            } catch (Exception e) {
                // Malformed JSON or missing keys are printed and ignored. The method returns false
                // in every case.
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns true for a file that was deleted. For a directory, it stops and returns false at the
     * first child that fails. Otherwise it deletes the directory and returns true, whether or not
     * that final delete succeeded. A null argument returns false.
     */
    private boolean deleteRecursive(File fileOrDirectory) {
        boolean success = false;
        if (fileOrDirectory != null) {
            if (fileOrDirectory.isFile()) {
                success = fileOrDirectory.delete();
            } else {
                File[] child = fileOrDirectory.listFiles();
                if (child != null && child.length != 0) {
                    for (File childFile : child) {
                        if (!deleteRecursive(childFile)) {
                            return success;
                        }
                    }
                }
                fileOrDirectory.delete();
                success = true;
            }
        }
        return success;
    }

    public void openDetailChart(String param) {
        if (!TextUtils.isEmpty(param)) {
            // Parses the page's JSON array into entries. An empty param or an empty array shows
            // the same refusal toast, and the first entry's name becomes the detail title.
            List<CCPUploadArgs.ZxEntry> entries =
                    new Gson().fromJson(param, new TypeToken<List<CCPUploadArgs.ZxEntry>>() {
                    }.getType());
            if (entries.size() > 0) {
                String name = entries.get(0).name;
                List<DashBoardResult.DataBean.ZxListBean> zxList = toZxList(entries);
                Intent intent = new Intent(activity, LineChartActivity.class);
                // Flag 1 is used because the entries are converted to the level-1 list type.
                intent.putExtra("flag", 1);
                intent.putExtra("name", name);
                intent.putExtra("lists", (Serializable) zxList);
                startActivity(intent);
            } else {
                ToastUtils.showToast(getContext(), "不能查看其它区域明细图");
            }
        } else {
            ToastUtils.showToast(getContext(), "不能查看其它区域明细图");
        }
    }

    private List<DashBoardResult.DataBean.ZxListBean> toZxList(List<CCPUploadArgs.ZxEntry> zxEntries) {
        List<DashBoardResult.DataBean.ZxListBean> list = new ArrayList<>();
        for (CCPUploadArgs.ZxEntry e : zxEntries) {
            // Counts become strings through concatenation, for example a count of 5 becomes "5".
            list.add(new DashBoardResult.DataBean.ZxListBean(e.date, "" + e.count, "" + e.totalCount));
        }
        return list;
    }

    @Override
    public void showH5Url(GetH5UrlResult result) {
        // An empty address from the server falls back to one built from the stored server address.
        // The current user, the date range and grpId 0 are then appended as query parameters.
        h5Url = TextUtils.isEmpty(result.mData) ? "http://" +
                PreferenceStore.getServerAddress().getIp() + ":89/PhoneMap/Index" : result.mData;
        String url = h5Url + String.format(Locale.CHINA,
                "?userId=%d&startTime=%s&endTime=%s&grpId=%d",
                PreferenceStore.getLoginResult().mData.mUserID,
                mStartTime.getText().toString(),
                mEndTime.getText().toString(),
                0);
        webView.loadUrl(url);
    }


    @Override
    public void showMapError(Throwable e) {
        showToast("获取网页地址失败，" + getString(R.string.strCheckNetwork));
    }

    /**
     * 品牌列表
     */
    @Override
    public void showBrands(FirstGrpResult result) {
        // Saved first so that getGrpIdByName, which reads the stored result, can resolve the names
        // shown in the spinner.
        PreferenceStore.saveFirstGrpResult(result);
        brandNames.clear();
        // Position 0 is always the "all" entry, which maps to grpId 0.
        brandNames.add("全部");
        for (FirstGrpResult.DataBean k : result.mDataList) {
            brandNames.add(k.mGrpName);
        }

        // The adapter wraps brandNames itself, so later calls only need to notify it of the
        // refilled list.
        if (brandAdapter == null) {
            brandAdapter = new ArrayAdapter<>(getContext(),
                    android.R.layout.simple_spinner_item, brandNames);
            brandAdapter.setDropDownViewResource(
                    android.R.layout.simple_spinner_dropdown_item);
            mSpBrand.setAdapter(brandAdapter);
        } else {
            brandAdapter.notifyDataSetChanged();
        }
        mSpBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position,
                                       long id) {
                String item = brandAdapter.getItem(position);
                grpId = getGrpIdByName(item);
                if (mProgressBar.getProgress() == 100)
                    try {
                        // Position 0 sends 0 to the page; other positions send the resolved id.
                        String js = "javascript:setGrpId(" + (position == 0 ? 0 : grpId) + ")";
                        webView.loadUrl(js);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                // Setting the adapter makes the spinner report an initial selection; this check
                // keeps that from querying before the first search or yesterday query has been
                // made.
                if (!firstQuery) {
                    activity.showLoadingDialog("查询中", false);
                    if (PreferenceStore.getLoginResult().mData.mGrpLevel == 1) {
                        presenter.loadDashBoard(grpId,
                                mStartTime.getText().toString(),
                                mEndTime.getText().toString(), "0");
                    } else {
                        presenter.loadDashBoard2(grpId,
                                mStartTime.getText().toString(),
                                mEndTime.getText().toString(), "0");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public int getGrpIdByName(String s) {
        int grpId = 0;
        FirstGrpResult result = PreferenceStore.getFirstGrpResult();
        // "all" and names with no match both give 0. Names are compared after trimming, and the
        // first match wins.
        if (!s.trim().equals("全部")) {
            for (FirstGrpResult.DataBean bean : result.mDataList) {
                if (s.trim().compareTo(bean.mGrpName.trim()) == 0) {
                    grpId = bean.mGrpID;
                    break;
                }
            }
        }
        return grpId;
    }

    @Override
    public void showBrandError(Throwable e) {
        showToast("查询品牌列表，" + getString(R.string.strCheckNetwork));
    }

    // 日期选择弹窗
    @SuppressLint("SetTextI18n")
    private void initCalendarPopup() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_calander, null);
        // Full screen width and focusable, so the popup takes input while it is shown. A
        // background drawable is set so that outside touches can dismiss it.
        calendarPopup = new PopupWindow(view, ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT, true);
        calendarPopup.setBackgroundDrawable(new BitmapDrawable());
        calendarPopup.setOutsideTouchable(true);
        calendarPopup.setAnimationStyle(R.style.PopWindowAnimStyleBottomSlide);
        tvMonthDay = view.findViewById(R.id.tv_month_day);
        tvYear = view.findViewById(R.id.tv_year);
        tvLunar = view.findViewById(R.id.tv_lunar);
        calendarView = view.findViewById(R.id.calendarView);
        TextView tv_current_day = view.findViewById(R.id.tv_current_day);
        calendarLayout = view.findViewById(R.id.calendarLayout);
        tvMonthDay.setOnClickListener(v -> {
            // Both branches open year selection. When the calendar is expanded, the lunar and year
            // labels are also hidden and the header shows the year.
            if (!calendarLayout.isExpand()) {
                calendarView.showYearSelectLayout(curYear);
            } else {
                calendarView.showYearSelectLayout(curYear);
                tvLunar.setVisibility(View.GONE);
                tvYear.setVisibility(View.GONE);
                tvMonthDay.setText(String.valueOf(curYear));
            }
        });

        view.findViewById(R.id.fl_current).setOnClickListener(v -> {
            calendarView.scrollToCurrent();
        });
        calendarView.setOnYearChangeListener(this);
        calendarView.setOnDateSelectedListener(this);
        // Fills the header with today's date before any selection, and records the current year
        // for the year picker.
        tvYear.setText(String.valueOf(calendarView.getCurYear()));
        curYear = calendarView.getCurYear();
        tvMonthDay.setText(calendarView.getCurMonth() + "月" + calendarView.getCurDay() + "日");
        tvLunar.setText("今日");
        tv_current_day.setText(String.valueOf(calendarView.getCurDay()));
    }

    public void shrinkWebView() {
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        // Narrows the web view to the display width minus 150 pixels; expandWebView restores the
        // full width.
        layoutParams.width =
                getActivity().getWindowManager().getDefaultDisplay().getWidth() - 150;
        webView.setLayoutParams(layoutParams);
    }

    public void expandWebView() {
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        layoutParams.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        webView.setLayoutParams(layoutParams);
    }

    public void hideToolbar() {
        toolbar.setVisibility(View.GONE);

    }

    public void showToolbar() {
        toolbar.setVisibility(View.VISIBLE);
    }
}
