/*
 * Shows how many required uploads are still missing for a chosen organisation, date range and set
 * of projects, as charts and tables stacked in a vertical container. The flow runs in this order:
 * the presenter loads the project list through loadItems, showItems builds a checkbox grid and
 * sends a first statistics request for every project, and showStatistic draws the result. Later
 * queries take their dates from two text fields filled through a shared calendar popup, and their
 * group from selectedGroupId, falling back to groupId. The response is kept in statisticData so
 * that chart taps can open a detail screen or a line-chart popup. Managers (user type 1) also get
 * an organisation tree dialog and see one stacked chart and table per group, while other users see
 * either a per-unit bar chart or a per-project stacked chart.
 */
package garbezo.e_watch.ui.main.fragment.reportform;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.realm.implementation.RealmBarDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.orhanobut.logger.Logger;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zqx.chart.data.LineChartData;

import garbezo.e_watch.App;
import garbezo.e_watch.R;
import garbezo.e_watch.api.ApiClient;
import garbezo.e_watch.base.util.DatabaseHelper;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.ToastUtils;
import garbezo.e_watch.base.util.helper.CCPUploadArgs;
import garbezo.e_watch.base.util.rx.RxSchedulers;
import garbezo.e_watch.data.entity.CCPItemResult;
import garbezo.e_watch.data.entity.GetH5UrlResult;
import garbezo.e_watch.data.entity.ProStaticsCommand;
import garbezo.e_watch.data.entity.ProStaticsResult;
import garbezo.e_watch.data.entity.ShopStatisticMainResult;
import garbezo.e_watch.data.entity.UserGroupResult;
import garbezo.e_watch.ui.main.fragment.dashboard.chart.DashboardSeries;
import garbezo.e_watch.ui.main.fragment.reportform.base.BaseReportFragment;
import garbezo.e_watch.ui.main.fragment.reportform.single.SingleActivity;
import garbezo.e_watch.ui.main.fragment.reportform.singleproject.SingleProjectActivity;
import garbezo.e_watch.ui.view.ExpandListView;
import garbezo.e_watch.ui.view.LineChartHelper;
import garbezo.e_watch.ui.view.tree.GroupTreeNode;
import garbezo.e_watch.ui.view.tree.TreeListAdapter;

import io.realm.RealmResults;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Takes the calendar's date and year callbacks to drive the date picker popup, and implements the
 * view interface the presenter calls with project lists, statistics, errors and the web page
 * address.
 */
public class ReportFormFragment extends BaseReportFragment<ReportFormPresenter, ReportFormModel> implements CalendarView.OnDateSelectedListener, CalendarView.OnYearChangeListener, IReportFormConstract.IReportFormView {

    @BindView(R.id.ibOrganize)
    ImageView ibOrganize;
    @BindView(R.id.itemSelect)
    RecyclerView mItemSelect;

    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;

    @BindView(R.id.btnQuery)
    TextView tvQuery;
    @BindView(R.id.btnGeneral)
    TextView tvGeneral;
    @BindView(R.id.btnSingle)
    TextView tvSingle;

    @BindView(R.id.lvReportForm)
    ListView lvReportForm;

    @BindView(R.id.ll_moreChart)
    LinearLayout mLLMoreChart;
    @BindView(R.id.ll_managerShow)
    LinearLayout managerShow;

    /**
     * Group queried when nothing is picked in the organisation dialog. loadData and the reload in
     * onHiddenChanged pass it to loadItems, and confirming a group under a different top-level
     * group overwrites it.
     */
    public int groupId = 0;
    /**
     * Set and cleared together with selectedGroupId by clicks on tree nodes in the organisation
     * dialog.
     */
    public String groupName = "";

    /**
     * Created on the first organisation click and reused after that; its content view is inflated
     * again and replaced on every click.
     */
    private Dialog organizeDialog;
    /**
     * Rows from the last successful non-empty statistics response. The bar and stacked chart tap
     * handlers index into it later, so it must still match the charts on screen; showStatistic
     * stores it before it draws anything.
     */
    private List<ShopStatisticMainResult.DataBean> statisticData;

    /**
     * Base key for the one-time guide. It gets suffix 1 for managers and suffix 2 for other users,
     * so each role keeps its own shown flag.
     */
    private final String guideKey = "reportform";
    /**
     * Index 0 is the select-all sentinel with id -1 and real projects start at index 1. It stays
     * null until the first successful project load, which is why queryData and openH5Url check
     * isNotEmpty first.
     */
    private List<CCPItemResult.DataBean> ccpItems;
    /**
     * Fixed when the fragment is constructed. It picks the guide sequence, the visible buttons,
     * which chart kinds showStatistic draws and what a bar tap does.
     */
    private boolean isManager;
    /**
     * Distance between stacked bars on the x axis. The label formatter and the tap handler divide
     * x by it to find the label index, so with a scale of 10 an x of 30 maps to label 3.
     */
    private float barScale;
    /**
     * Built again each time a unit's line-chart popup is filled.
     */
    private LineChartHelper lineChartHelper;
    /**
     * -1 means no organisation is picked. Every query, the detail screen and the web page use it
     * when it is not -1, and groupId otherwise.
     */
    private int selectedGroupId = -1;
    /**
     * The general button sets it to true and the single button sets it to false. showStatistic
     * draws the manager charts only while it is true.
     */
    private boolean isGeneralQuery = true;
    private boolean isStartTimePicking; //是开始日期还是结束日期
    /**
     * Built once in initCalendarPopup and shared by both date fields; isStartTimePicking tells
     * onDateSelected which field to write.
     */
    private PopupWindow calendarPopup;
    private TextView monthDayText;
    private TextView yearText;
    private TextView lunarText;
    private CalendarView calendarView;
    /**
     * Year passed to the year picker when the popup header is tapped. It starts at the current
     * year and follows each selected date.
     */
    private int selectedYear;
    private CalendarLayout calendarLayout;
    private TextView currentDayText;
    /**
     * Starts as true so the first time the fragment is shown it does not load a second time. A
     * failed or rejected project load sets it to false, which arms the reload on the next show.
     */
    private boolean isDataLoaded = true;
    /**
     * Chart view from the most recently filled unit popup.
     */
    private LineChart lineChart;

    /**
     * Reads the stored login result as soon as the fragment object is created, so a login result
     * must already be stored by then.
     */
    public ReportFormFragment() {
        isManager = PreferenceStore.getLoginResult().mData.mUserType == 1;
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_report_form;
    }

    /**
     * Starts the project load right away, then waits for the first full layout of the activity
     * window before it shows the one-time guide.
     */
    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
        // The listener removes itself on its first call, so the guide check runs once per view
        // creation. It runs after layout so the guide's target views already have their size and
        // position.
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16 on; older devices need the
                // deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                if (isManager) {
                    // The guide is marked as shown before it is displayed, so it will not appear
                    // again even if the user leaves part way through. Each showGuide call gets the
                    // next step as its callback, chaining the steps in this order: organisation
                    // button, start date, end date, project grid, general button.
                    if (DatabaseHelper.needsGuide(appendIndexSuffix(guideKey, 1))) {
                        DatabaseHelper.markGuideShown(appendIndexSuffix(guideKey, 1));
                        showGuide(ibOrganize, getString(R.string.strGuide_Organize), 3, 16, () ->
                                showGuide(tvStartTime, getString(R.string.strGuide_StartTime), 4, 32, () ->
                                        showGuide(tvEndTime, getString(R.string.strGuide_EndTime), 4, 32, () ->
                                                showGuide(mItemSelect, getString(R.string.strGuide_SelectProject), 4, 32, () ->
                                                        showGuide(tvGeneral, getString(R.string.strGuide_Query), 4, 32, null)))));
                    }
                } else if (!isManager && DatabaseHelper.needsGuide((appendIndexSuffix(guideKey, 2)))) {
                    // The non-manager sequence skips the organisation button and ends on the query
                    // button, because initView hides the organisation button and the manager
                    // buttons for these users.
                    DatabaseHelper.markGuideShown(appendIndexSuffix(guideKey, 2));
                    showGuide(tvStartTime, getString(R.string.strGuide_StartTime), 4, 32, () ->
                            showGuide(tvEndTime, getString(R.string.strGuide_EndTime), 4, 32, () ->
                                    showGuide(mItemSelect, getString(R.string.strGuide_SelectProject), 4, 32, () ->
                                            showGuide(tvQuery, getString(R.string.strGuide_Query), 4, 32, null))));
                }
            }
        });
    }

    /**
     * Sets the default dates and builds the calendar popup once, then shows the controls for the
     * user's role. Managers get the general and single buttons and no query button, and other
     * users the reverse.
     */
    @Override public void initView(View view, Bundle savedInstanceState) {
        setDefaultDate();
        initCalendarPopup();
        // INVISIBLE keeps the list's space in the layout; showStatistic also sets it back to
        // INVISIBLE when a query returns no rows.
        lvReportForm.setVisibility(View.INVISIBLE);
        if (!isManager) {
            ibOrganize.setVisibility(View.INVISIBLE);
        }
        if (isManager) {
            managerShow.setVisibility(View.VISIBLE);
            tvQuery.setVisibility(View.GONE);
        } else {
            tvQuery.setVisibility(View.VISIBLE);
            managerShow.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the project list for groupId; showItems or showItemsError receives the result.
     */
    private void loadData() {
        presenter.loadItems(groupId);
    }

    /**
     * Forces portrait orientation every time the fragment is hidden or shown.
     */
    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // 上次加载失败时重新加载
        if (!hidden && !isDataLoaded) {
            presenter.loadItems(groupId);
        }
    }

    /**
     * Fills both date fields with yesterday, so the default range covers one day. 1000 * 3600 * 24
     * is 86,400,000 ms, which fits in an int. The yyyy-MM-dd format matches the pattern queryData
     * parses with.
     */
    public void setDefaultDate() {
        // 初始化控件的默认值
        Date date = new Date(System.currentTimeMillis() - 1000 * 3600 * 24);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        tvStartTime.setText(dateFormat.format(date));
        tvEndTime.setText(dateFormat.format(date));
    }

    /**
     * Styles a per-unit bar chart: no scaling or dragging, a left axis that starts at 0 with 15%
     * headroom, no right axis, a square-form legend below on the left, and an 800 ms vertical
     * animation. setMaxVisibleValueCount(30) stops value labels from being drawn once too many
     * entries are visible.
     */
    private void configureBarChart(BarChart c) {
        c.setScaleEnabled(false);
        c.setDragEnabled(false);
        c.setDrawBarShadow(false);
        c.setDrawValueAboveBar(true);
        c.getDescription().setEnabled(false);
        c.setMaxVisibleValueCount(30);
        c.setPinchZoom(true);
        c.setDrawGridBackground(false);
        XAxis xAxis = c.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);

        YAxis leftAxis = c.getAxisLeft();
        leftAxis.setLabelCount(8, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = c.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(8, false);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setEnabled(false);

        Legend l = c.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);

        c.animateY(800);
    }

    /**
     * Builds a bar per unit from counts, in order, with a title above it. labels holds "name,id"
     * entries, and tapping a bar opens that unit's line chart.
     */
    private void addBarChartView(final ArrayList<String> labels, ArrayList<Integer> counts) {
        // Height grows with the number of bars: 230dp below 12 bars, 430dp for 12 to 23, and 530dp
        // for 24 or more. For example, 15 units give a 430dp chart.
        final BarChart barChart = new BarChart(getActivity());
        barChart.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(230)));
        configureBarChart(barChart);
        if (counts.size() >= 12 && counts.size() < 24) {
            barChart.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(430)));
        } else if (counts.size() >= 24) {
            barChart.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(530)));
        }
        // x is the position in counts. Labels and statisticData share that index because
        // showStatistic builds them in the same loop.
        ArrayList<BarEntry> values = new ArrayList<>();
        for (int i = 0; i < counts.size(); i++) {
            values.add(new BarEntry(i, counts.get(i)));
        }
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            ((BarDataSet) barChart.getData().getDataSetByIndex(0)).setValues(values);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            // The chart shows a single dataset coloured from the material palette, with thin bars
            // half a unit wide.
            BarDataSet set = new BarDataSet(values, "未上传");
            set.setDrawIcons(false);
            set.setColors(ColorTemplate.MATERIAL_COLORS);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(8f);
            data.setBarWidth(0.5f);
            barChart.setData(data);
        }
        // Shows the name part of a "name,id" label, so "Unit A,12" shows "Unit A". Any index
        // outside the label list shows an empty label.
        barChart.getXAxis().setValueFormatter((value, axis) -> {
            int index = (int) value;
            return index < 0 || index > labels.size() - 1 ? "" : labels.get(index).split(",")[0];
        });
        // Bar values are counts, so they are printed without decimals: 3.0 shows as "3".
        barChart.getData().setValueFormatter((value, entry, dataSetIndex, viewPortHandler) -> "" + (int) value);
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (e != null) {
                    // The bar's x value is the row index in statisticData, which
                    // fillLineChartForGroup reads.
                    int data = (int) e.getX();
                    // Clearing the highlight on the next frame lets the same bar be tapped again
                    // and select it again instead of toggling it off.
                    barChart.post(() -> barChart.highlightValues(null));
                    // A fresh inflate of the fragment layout serves as the anchor view for
                    // showAtLocation.
                    View parent = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_report_form, null);
                    View modle = LayoutInflater.from(getActivity()).inflate(R.layout.pop_linechart, null);
                    PopupWindow popup = new PopupWindow(modle, ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT, true);
                    modle.findViewById(R.id.back).setOnClickListener(v -> popup.dismiss());
                    // The background drawable together with outside-touchable lets a tap outside
                    // the popup close it.
                    popup.setBackgroundDrawable(new BitmapDrawable());
                    popup.setOutsideTouchable(true);
                    popup.setAnimationStyle(R.style.PopWindowAnimStyleBottomSlide);
                    fillLineChartForGroup(data, modle);
                    popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
        barChart.invalidate();
        // 图表标题
        TextView textView = new TextView(activity);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setPadding(0, SizeUtils.dp2px(20), 0, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setText("项目未上传统计");
        textView.setTextColor(getResources().getColor(R.color.colorBlack));
        textView.setTextSize(11);
        mLLMoreChart.addView(textView);
        mLLMoreChart.addView(barChart);
    }

    /**
     * Creates a horizontal bar chart with the default 230dp height; the presenter applies the
     * shared styling.
     */
    private HorizontalBarChart createHorizontalBarChart() {
        final HorizontalBarChart chart = new HorizontalBarChart(getActivity());
        chart.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(230)));
        presenter.styleChart(chart);
        return chart;
    }

    /**
     * Builds a stacked horizontal chart. labels holds "name,id" entries, and values holds
     * "notUploaded|total" values in the same order.
     */
    private void addStackedChart(String groupName, final ArrayList<String> labels, ArrayList<String> values, String ccpIDs) {
        // Must be set before fillStackedChart runs, because its label formatter and tap handler
        // both divide by it.
        barScale = 10f;
        final HorizontalBarChart stackedChart = createHorizontalBarChart();
        styleChart(stackedChart);
        YAxis leftAxis = stackedChart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);
        stackedChart.setDrawValueAboveBar(true);
        // Uses the same height steps as the per-unit bar chart: 430dp for 12 to 23 rows and 530dp
        // for 24 or more.
        if (values.size() >= 12 && values.size() < 24) {
            stackedChart.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(430)));
        } else if (values.size() >= 24) {
            stackedChart.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(530)));
        }
        // Logs each raw "notUploaded|total" pair before the chart is filled.
        for (int i = 0; i < values.size(); i++) {
            Logger.d(values.get(i));
        }
        fillStackedChart(groupName, stackedChart, labels, values, ccpIDs);
    }

    // 动态生成堆叠图表
    @SuppressLint("SetTextI18n") private void fillStackedChart(final String groupName, final HorizontalBarChart chart, final ArrayList<String> list, ArrayList<String> data, final String ccpIDs) {
        // Maps an x position back to a label by dividing by barScale, so x 20 with a scale of 10
        // gives label 2. Only the upper bound is checked; indexes past the end show an empty
        // label.
        chart.getXAxis().setValueFormatter((value, axis) -> {
            int index = (int) (value / barScale);
            return index > list.size() - 1 ? "" : list.get(index).split(",")[0];
        });
        // The dataset starts from every stored DashboardSeries record, reading the fields xValue,
        // points and value. The two stack parts are coloured green and amber and labelled for the
        // legend.
        RealmResults mydata = this.realm.where(DashboardSeries.class).findAll();
        RealmBarDataSet set1 = new RealmBarDataSet(mydata, "xValue", "points", "value");
        set1.setColors(new int[] { ColorTemplate.rgb("#8BC34A"), ColorTemplate.rgb("#FFC107") });
        set1.setLabel("");
        // 设置堆叠标签
        set1.setStackLabels(new String[] { "未上传", "需上传总数" });
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        final BarData barData = new BarData(dataSets);
        // Bar width in x units: one row gives 0.2, two rows give 2.0 and more rows give 5.0,
        // measured against a bar spacing of barScale.
        barData.setBarWidth(data.size() == 1 ? 0.2f : data.size() == 2 ? 2.0f : 5.0f);
        // Adds the "notUploaded|total" strings to the data before it is attached to the chart.
        fillStackedValues(barData, data);
        chart.setData(barData);
        chart.animateY(800, Easing.EasingOption.EaseInOutQuart);
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override public void onValueSelected(Entry e, Highlight h) {
                // Managers open SingleActivity for the tapped unit. The id after the comma in its
                // label goes in groupID, along with the current dates, the requested project ids
                // and the same group fallback the queries use.
                if (isManager) {
                    if (e != null) {
                        chart.post(() -> chart.highlightValues(null));
                        int data = (int) (e.getX() / barScale);
                        String id = list.get(data).split(",")[1];
                        Intent intent = new Intent(getActivity(), SingleActivity.class);
                        intent.putExtra("groupIDInt", selectedGroupId == -1 ? groupId : selectedGroupId);
                        intent.putExtra("groupID", id);
                        intent.putExtra("sTime", tvStartTime.getText().toString());
                        intent.putExtra("eTime", tvEndTime.getText().toString());
                        intent.putExtra("projectID", ccpIDs);
                        startActivity(intent);
                    }
                } else {
                    // Other users fetch the per-day numbers for the tapped project. Name and id
                    // come from its label, and both group ids come from the first statistics row;
                    // that row exists because charts are only drawn for a non-empty result.
                    if (e != null) {
                        chart.post(() -> chart.highlightValues(null));
                        int data = (int) (e.getX() / barScale);
                        String proName = list.get(data).split(",")[0];
                        String ccpId = list.get(data).split(",")[1];
                        ApiClient.getInstance().apiService
                            .getProStatistics(new ProStaticsCommand(new ProStaticsCommand.DataBean(statisticData.get(0).mGroupID,
                                tvStartTime.getText().toString(), tvEndTime.getText().toString(), ccpId, statisticData.get(0).mGrpID)))
                            .compose(RxSchedulers.applySchedulers()).doOnSubscribe(() -> {
                                showProgress("查询中...");
                            }).subscribe(ret -> {
                                hideProgress();
                                if (ret.mCode == 1) {
                                    showLineChartPopup(ret.mData, proName);
                                } else {
                                    showToast(ret.mMessage);
                                }
                            }, throwable -> {
                                hideProgress();
                                showToast(throwable.getMessage());
                            });
                    }
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // Fits the axis range to the bars so the first and last bars are not cut off at the edges.
        chart.setFitBars(true);
        chart.invalidate();
        TextView textView = new TextView(activity);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setPadding(0, SizeUtils.dp2px(20), 0, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setText(groupName + "项目未上传统计");
        textView.setTextColor(getResources().getColor(R.color.colorBlack));
        textView.setTextSize(11);
        mLLMoreChart.addView(textView);
        mLLMoreChart.addView(chart);
        // 占位图表不显示
        if (groupName == null && ccpIDs == null) {
            textView.setVisibility(View.GONE);
            chart.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the single calendar popup that both date fields open. The header starts on today, and
     * onDateSelected writes the picked day back.
     */
    @SuppressLint("SetTextI18n") public void initCalendarPopup() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_report_form, null);
        View modle = LayoutInflater.from(getActivity()).inflate(R.layout.pop_calander, null);
        calendarPopup = new PopupWindow(modle, ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT, true);
        calendarPopup.setBackgroundDrawable(new BitmapDrawable());
        calendarPopup.setOutsideTouchable(true);
        calendarPopup.setAnimationStyle(R.style.PopWindowAnimStyleBottomSlide);

        // 构建日历参数
        monthDayText = modle.findViewById(R.id.tv_month_day);
        yearText = modle.findViewById(R.id.tv_year);
        lunarText = modle.findViewById(R.id.tv_lunar);
        calendarView = modle.findViewById(R.id.calendarView);
        currentDayText = modle.findViewById(R.id.tv_current_day);
        calendarLayout = modle.findViewById(R.id.calendarLayout);
        // Tapping the header always opens the year picker. When the calendar is expanded it also
        // hides the lunar and year texts and shows the selected year in the header.
        monthDayText.setOnClickListener(v -> {
            if (!calendarLayout.isExpand()) {
                calendarView.showYearSelectLayout(selectedYear);
            } else {
                calendarView.showYearSelectLayout(selectedYear);
                lunarText.setVisibility(View.GONE);
                yearText.setVisibility(View.GONE);
                monthDayText.setText(String.valueOf(selectedYear));
            }
        });
        // Scrolls the calendar back to today.
        modle.findViewById(R.id.fl_current).setOnClickListener(v -> {
            calendarView.scrollToCurrent();
        });

        // Both calendar listeners are registered before the popup can be shown.
        this.calendarView.setOnYearChangeListener(this);
        this.calendarView.setOnDateSelectedListener(this);
        yearText.setText(String.valueOf(calendarView.getCurYear()));
        this.selectedYear = calendarView.getCurYear();
        monthDayText.setText(calendarView.getCurMonth() + "月" + calendarView.getCurDay() + "日");
        lunarText.setText("今日");
        currentDayText.setText(String.valueOf(calendarView.getCurDay()));

        // The flag is set before the popup opens so onDateSelected writes to the field that was
        // tapped.
        tvStartTime.setOnClickListener(v -> {
            isStartTimePicking = true;
            calendarPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        });

        tvEndTime.setOnClickListener(v -> {
            isStartTimePicking = false;
            calendarPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        });
    }

    /**
     * Parses both dates, requires start on or before end, and joins the ids of the checked
     * projects. For example, if items 1 and 3 are checked with ids 5 and 9, the ids are "5,9". It
     * then requests statistics for the chosen group. An unparseable date only prints a stack
     * trace, and a missing project list does nothing at all.
     */
    private void queryData() {
        Date start;
        Date end;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            start = dateFormat.parse(tvStartTime.getText().toString());
            end = dateFormat.parse(tvEndTime.getText().toString());
            // Equal dates pass, so a single-day range is allowed.
            if (start.getTime() <= end.getTime()) {
                StringBuilder Ids = new StringBuilder(); // 获取选中的项目id
                if (ObjectUtils.isNotEmpty(ccpItems)) {
                    // The loop starts at 1 to skip the select-all sentinel at index 0.
                    for (int i = 1; i < ccpItems.size(); i++) {
                        if (ccpItems.get(i).mChecked) {
                            // The first id is added without a leading comma.
                            if (TextUtils.isEmpty(Ids.toString())) {
                                Ids.append(ccpItems.get(i).mCCPID);
                            } else {
                                Ids.append(",").append(ccpItems.get(i).mCCPID);
                            }
                        }
                    }
                    // 没有选中项目，就不请求
                    if (!TextUtils.isEmpty(Ids.toString())) {
                        presenter.loadShopStatistic(selectedGroupId == -1 ? groupId : selectedGroupId, tvStartTime.getText().toString(),
                            tvEndTime.getText().toString(), Ids.toString());
                    } else {
                        showToast("请选择查询项目");
                    }
                }
            } else {
                showToast("起始日期不能大于结束日期");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the organisation, query, general and single buttons.
     */
    @OnClick({ R.id.ibOrganize, R.id.btnQuery, R.id.btnGeneral, R.id.btnSingle }) public void OnClick(View view) {
        switch (view.getId()) {
        case R.id.ibOrganize:
            // The tree content is inflated again on every open so it reflects the stored group
            // list, while the dialog instance itself is reused.
            final View v = LayoutInflater.from(getActivity()).inflate(R.layout.pop_organize, null);
            if (organizeDialog == null) {
                organizeDialog = new Dialog(getActivity(), R.style.LoadingDialogStyle);
            }
            organizeDialog.setCancelable(true); // 设置点击空白消失
            organizeDialog.setCanceledOnTouchOutside(true);
            organizeDialog.setContentView(v);
            Window window = organizeDialog.getWindow();
            // The dialog sits at the start edge and wraps its content.
            window.setGravity(Gravity.START);
            window.setWindowAnimations(R.style.PopWindowAnimStyleAlphaIn);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);

            // 弹窗显示时背景变暗
            final Window finalWindow = activity.getWindow();
            finalWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            final WindowManager.LayoutParams params2 = finalWindow.getAttributes();
            params2.alpha = 0.7f;
            finalWindow.setAttributes(params2);
            // Restoring alpha in the dismiss listener covers every way the dialog closes: confirm,
            // cancel, back or a tap outside.
            organizeDialog.setOnDismissListener(dialog -> {
                params2.alpha = 1.0f;
                finalWindow.setAttributes(params2);
            });

            v.findViewById(R.id.btnConfirm).setOnClickListener(button -> {
                // Confirm only works once a node is checked.
                if (selectedGroupId == -1) {
                    ToastUtils.showToast(App.getContext(), "请选择一个组织之后，再点击确定!");
                } else {
                    // Items are reloaded only when the picked group is under a different top-level
                    // group than groupId. For example, if groupId is under top group 1 and the
                    // pick is under top group 2, groupId becomes the pick and loadItems(2) runs.
                    // With the same top level, groupId is kept and later queries still use the
                    // pick through selectedGroupId. A failed lookup returns -1 and skips the
                    // reload.
                    if (groupId != selectedGroupId) {
                        int altTopId = getTopLevelGroupId(selectedGroupId);
                        int initTopId = getTopLevelGroupId(groupId);
                        if (altTopId >= 0 && initTopId != altTopId) {
                            groupId = selectedGroupId;
                            presenter.loadItems(altTopId);
                        }
                    }
                    organizeDialog.dismiss();
                }
            });

            Button btnCancel = v.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(button -> organizeDialog.dismiss());

            View btnRefresh = v.findViewById(R.id.btnRefresh);
            // The refresh button in the shared dialog layout is hidden here.
            btnRefresh.setVisibility(View.GONE);

            // 使用ListView呈现树结构
            ListView lvMenu = v.findViewById(R.id.lvMenu);
            // The tree list takes the screen height divided by 1.4, about 71%; a 1920px screen
            // gives 1371px.
            lvMenu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (ScreenUtils.getScreenHeight() / 1.4)));
            ArrayList<GroupTreeNode> groupNodes = buildGroupMenuItems();
            TreeListAdapter treeAdapter = new TreeListAdapter(lvMenu, getActivity(), groupNodes, 1, R.mipmap.tree_ex, R.mipmap.tree_ec);
            // selectedGroupId and groupName follow the most recent click on a node.
            treeAdapter.setOnTreeNodeClickListener((node, position) -> {
                // selectedGroupId keeps the last checked node. Unchecking resets it and
                // groupName.
                if (node.isChecked()) {
                    selectedGroupId = node.getId();
                    groupName = node.getName();
                } else {
                    selectedGroupId = -1;
                    groupName = "";
                }
            });
            lvMenu.setAdapter(treeAdapter);

            organizeDialog.show();
            break;
        // The query button, which only non-managers see, runs queryData without changing
        // isGeneralQuery.
        case R.id.btnQuery:
            queryData();
            break;
        case R.id.btnGeneral:
            isGeneralQuery = true;
            queryData();
            break;
        // Clears isGeneralQuery and asks the presenter for the web page address; openH5Url or
        // showH5UrlError receives the answer.
        case R.id.btnSingle:
            isGeneralQuery = false;
            presenter.loadH5Url();
            break;
        }
    }

    /**
     * Linear search over the stored groups; returns the first group with that id, or null when
     * none has it.
     */
    public UserGroupResult.DataBean findGroupById(ArrayList<UserGroupResult.DataBean> data, int id) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).mGrpID == id) {
                return data.get(i);
            }
        }
        return null;
    }

    /**
     * Follows parent ids upward until a level-1 group is reached. For example, a level-3 group
     * leads to its level-2 parent and then to that group's level-1 parent, whose id is returned.
     * It returns -1 when the start group or any parent on the way is not found.
     */
    public int getTopLevelGroupId(int groupId) {
        ArrayList<UserGroupResult.DataBean> data = PreferenceStore.getUserGroupResult().mData;
        UserGroupResult.DataBean matchedItem = findGroupById(data, groupId);

        while (matchedItem != null && matchedItem.mGrpLevel != 1) {
            matchedItem = findGroupById(data, matchedItem.mGrpPID);
        }
        return matchedItem == null ? -1 : matchedItem.mGrpID;
    }

    /**
     * Turns the stored group list into flat tree nodes in stored order, each carrying its own id,
     * its parent id and the group record.
     */
    public ArrayList<GroupTreeNode> buildGroupMenuItems() {
        ArrayList<GroupTreeNode> menuNodes = new ArrayList<>();

        ArrayList<UserGroupResult.DataBean> data = PreferenceStore.getUserGroupResult().mData;
        for (int i = 0; i < data.size(); i++) {
            UserGroupResult.DataBean current = data.get(i);

            // 不显示第6级组织
            if (current.mGrpLevel != 6) {
                menuNodes.add(new GroupTreeNode(current.mGrpID, current.mGrpPID, current.mGrpName, current));
            }
        }

        return menuNodes;
    }

    /**
     * Shows the shared loading dialog with the given message.
     */
    @Override public void showProgress(String msg) {
        showLoading(getContext(), msg, false);
    }

    /**
     * Closes the loading dialog opened by showProgress.
     */
    @Override public void hideProgress() {
        dismissLoading();
    }

    /**
     * On code 1 it marks the data loaded and, for a non-empty list, builds the checkbox grid and
     * requests statistics right away; an empty list only shows a toast. Code 6 shows the offline
     * dialog. Any other code clears isDataLoaded so the list reloads the next time the fragment is
     * shown.
     */
    @Override public void showItems(CCPItemResult data) {
        if (data.mCode == 1) {
            isDataLoaded = true;
            if (ObjectUtils.isEmpty(data.mDataList)) {
                ToastUtils.showToast(getContext(), "查询项目数量为0");
            } else {
                // The list is rebuilt on each successful load, which drops the earlier check
                // states.
                ccpItems = new ArrayList<>();
                for (int i = 0; i < data.mDataList.size(); i++) {
                    ccpItems.add(i, new CCPItemResult.DataBean(data.mDataList.get(i).mCCPID, data.mDataList.get(i).mCCPName, true, false));
                }
                // The sentinel is inserted at 0 after the loop, which shifts the projects to
                // indexes 1..n; queryData and openH5Url skip index 0 for this reason.
                ccpItems.add(0, new CCPItemResult.DataBean(-1, "全选", true, true));
                CommonAdapter<CCPItemResult.DataBean> adapter = new CommonAdapter<CCPItemResult.DataBean>(getActivity(),
                    R.layout.item_ccpitem, ccpItems) {
                    @Override
                    protected void convert(ViewHolder holder, CCPItemResult.DataBean o, int position) {
                        // The sentinel row clears its checkbox text and shows the separate "all"
                        // label instead.
                        if (o.mCCPID == -1) {
                            ((CheckBox) holder.getView(R.id.rb_check)).setText("");
                            ((TextView) holder.getView(R.id.all)).setVisibility(View.VISIBLE);
                        } else {
                            holder.setText(R.id.rb_check, o.mCCPName);
                        }
                        holder.getView(R.id.rb_check).setEnabled(o.isEnable());
                        // Row 0 gets the orange frame; other rows get the normal frame when
                        // enabled and the gray frame when disabled.
                        holder.setBackgroundRes(R.id.ll_cb, position == 0 ? R.drawable.bg_stroke_check_box_orange :
                            o.isEnable() ? R.drawable.bg_stroke_check_box : R.drawable.bg_stroke_check_box_gray);
                        holder.setChecked(R.id.rb_check, o.mChecked);
                        ((CheckBox) holder.getView(R.id.rb_check)).setOnCheckedChangeListener((buttonView, isChecked) -> {
                            if (buttonView.getText().equals("全部") && isChecked) {
                                setAllEnabled(false);
                            } else if (buttonView.getText().equals("全部") && !isChecked) {
                                setAllEnabled(true);
                            }
                            refreshList();
                        });
                        holder.setOnClickListener(R.id.rb_check, new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                // Clicking the sentinel when it is unchecked checks every row and
                                // disables rows 1..n so they cannot be changed one by one.
                                // Clicking it when checked unchecks and enables every row.
                                if (position == 0) {
                                    if (!ccpItems.get(0).mChecked) {
                                        for (int i = 0; i < ccpItems.size(); i++) {
                                            ccpItems.get(i).setChecked(true);
                                            if (i > 0) {
                                                ccpItems.get(i).setEnable(false);
                                            }
                                        }
                                        refreshList();
                                    } else {
                                        ccpItems.get(0).setChecked(false);
                                        for (int i = 0; i < ccpItems.size(); i++) {
                                            ccpItems.get(i).setChecked(false);
                                            ccpItems.get(i).setEnable(true);
                                        }
                                        refreshList();
                                    }
                                } else {
                                    // Any other row flips only its own flag and leaves the
                                    // sentinel as it is.
                                    ccpItems.get(position).mChecked = !ccpItems.get(position).mChecked;
                                    refreshList();
                                }
                            }
                        });
                    }

                    private void refreshList() {
                        // notifyDataSetChanged during a layout pass throws IllegalStateException.
                        // This check skips the call whenever the list is computing layout, also
                        // while it scrolls.
                        if (!mItemSelect.isComputingLayout()) {
                            notifyDataSetChanged();
                        }
                    }

                    private void setAllEnabled(boolean value) {
                        for (int i = 1; i < ccpItems.size(); i++) {
                            ccpItems.get(i).setEnable(value);
                        }
                    }
                };
                // Two-column grid: the sentinel (id -1) spans both columns and each project takes
                // one cell.
                GridLayoutManager mrManager = new GridLayoutManager(activity, 2);
                mrManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override public int getSpanSize(int position) {
                        return ccpItems.get(position).mCCPID == -1 ? 2 : 1;
                    }
                });
                mItemSelect.setLayoutManager(mrManager);
                mItemSelect.setAdapter(adapter);

                // 查询统计数量
                presenter.loadShopStatistic(selectedGroupId == -1 ? groupId : selectedGroupId, tvStartTime.getText().toString(),
                    tvEndTime.getText().toString(), joinCCPIds(data));
            }
        } else if (data.mCode == 6) {
            showOfflineDialog();
        } else {
            isDataLoaded = false;
            ToastUtils.showToast(getContext(), "查询项目失败，原因:" + data.mMessage);
        }
    }

    /**
     * Joins the ids of all loaded projects with commas, so ids 4, 7 and 9 give "4,7,9". The only
     * caller runs it for a non-empty list.
     */
    @NonNull private String joinCCPIds(CCPItemResult data) {
        // 获取项目id
        StringBuilder Ids = new StringBuilder();
        for (int i = 0; i < data.mDataList.size(); i++) {
            if (i == 0) {
                Ids.append(data.mDataList.get(i).mCCPID);
            } else {
                Ids.append(",").append(data.mDataList.get(i).mCCPID);
            }
        }
        return Ids.toString();
    }

    /**
     * A network failure clears isDataLoaded, so the list reloads the next time the fragment is
     * shown.
     */
    @Override public void showItemsError(Throwable error) {
        isDataLoaded = false;
        ToastUtils.showToast(getContext(), "查询项目失败，" + getString(R.string.strCheckNetwork));
    }

    /**
     * Draws one of four layouts into the cleared chart container: an empty result hides the list
     * and shows a toast; a manager's general query gives one stacked chart and table per group; a
     * non-manager with the sentinel checked gets a per-unit bar chart; any other non-manager
     * selection gets a per-project stacked chart. Code 6 shows the offline dialog.
     */
    @Override public void showStatistic(ShopStatisticMainResult data, String ccpIDs) {
        if (data.mCode == 1) {
            if (ObjectUtils.isEmpty(data.mData)) {
                lvReportForm.setVisibility(View.INVISIBLE);
                showToast("查询数量为0");
            } else {
                statisticData = data.mData;
                mLLMoreChart.removeAllViews();
                // HashSet iteration order is unspecified, so group sections do not follow the
                // order of the response.
                HashSet<Integer> uniqueGroupIds = collectGroupIds(statisticData);
                if (isManager) {
                    managerShow.setVisibility(View.VISIBLE);
                    tvQuery.setVisibility(View.GONE);
                    if (isGeneralQuery) {
                        // Each group gets its stacked chart first, then its table below it.
                        for (final Integer mGroupId : uniqueGroupIds) {
                            final ArrayList<ShopStatisticMainResult.DataBean> list = filterByGroup(statisticData, mGroupId);
                            int sumNum = 0;
                            int sumTotal = 0;
                            List<CCPUploadArgs.ReportRow> mReports = new ArrayList<>();
                            ArrayList<String> values = new ArrayList<>(); // 堆叠图表
                            ArrayList<String> param = new ArrayList<>(); // x轴生成值
                            for (ShopStatisticMainResult.DataBean bean : list) {
                                param.add(bean.m_GroupName + "," + bean.mGrpID);
                                // mTotalNum is either "0", treated as "0|0", or
                                // "notUploaded|total". For example, "3|10" gives 3 and 10, and the
                                // pair string is passed on as it is to the stacked chart.
                                String totalPair = bean.mTotalNum.equals("0") ? "0|0" : bean.mTotalNum;
                                int projectNeedNum = Integer.parseInt(totalPair.split("\\|")[0]);
                                int totalNum = Integer.parseInt(totalPair.split("\\|")[1]);
                                values.add(totalPair);
                                // A unit's not-uploaded cell shows "-" when every one of its
                                // projects reports "-".
                                boolean isNull = isProjectNeedEmpty(bean.m_Project);
                                mReports.add(new CCPUploadArgs.ReportRow(bean.misexemption.equals("1"), bean.m_GroupName,
                                    isNull ? "-" : String.valueOf(projectNeedNum), String.valueOf(totalNum)));
                                sumNum = sumNum + projectNeedNum;
                                sumTotal = sumTotal + totalNum;
                            }

                            // The title uses the first row's group name; the list cannot be empty
                            // because its group id came from these rows.
                            addStackedChart(list.get(0).mGroupName, param, values, ccpIDs);

                            // The header row is inserted at 0 after the loop and the total row
                            // goes last.
                            mReports.add(0, new CCPUploadArgs.ReportRow(false, "单位名称", buildProjectNames(), "需上传总数"));
                            // The total shows "-" when every project in the group is "-", the
                            // upload-finished text when the sum is 0, and the sum otherwise. For
                            // example, 3 + 0 + 2 shows "5".
                            mReports.add(new CCPUploadArgs.ReportRow(false, "总计", isAllProjectNeedEmpty(list) ? "-" : sumNum == 0 ?
                                getContext().getString(R.string.strUploadFinish) : String.valueOf(sumNum), String.valueOf(sumTotal)));
                            ReportFormAdapter adapter = new ReportFormAdapter(activity, mReports, null, true);
                            ExpandListView lv = new ExpandListView(activity);
                            lv.setBackgroundResource(R.drawable.shape_listview);
                            lv.setPadding(SizeUtils.dp2px(2), SizeUtils.dp2px(2), SizeUtils.dp2px(2), SizeUtils.dp2px(2));
                            RelativeLayout.LayoutParams lParms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                            lParms.setMargins(SizeUtils.dp2px(8), SizeUtils.dp2px(15), SizeUtils.dp2px(8), SizeUtils.dp2px(15));
                            lv.setLayoutParams(lParms);
                            lv.setAdapter(adapter);
                            mLLMoreChart.addView(lv);
                        }
                        // 虚拟生成图表
                        ArrayList<String> param = new ArrayList<>();
                        ArrayList<String> values = new ArrayList<>();
                        for (int i = 0; i < 30; i++) {
                            param.add("hi" + i);
                            values.add("5|5");
                        }
                        addStackedChart(null, param, values, null);
                    }
                } else {
                    int sumNum = 0;
                    int sumTotal = 0;
                    List<CCPUploadArgs.ReportRow> mReports = new ArrayList<>();
                    // A checked sentinel means all projects are selected, so the per-unit bar
                    // chart is drawn.
                    if (ccpItems.get(0).isChecked()) {
                        ArrayList<Integer> values = new ArrayList<>();
                        ArrayList<String> param = new ArrayList<>();
                        managerShow.setVisibility(View.GONE);
                        tvQuery.setVisibility(View.VISIBLE);
                        for (ShopStatisticMainResult.DataBean mData : statisticData) {
                            param.add(mData.m_GroupName + "," + mData.mGrpID);
                            String totalPair = mData.mTotalNum.equals("0") ? "0|0" : mData.mTotalNum;
                            int projectNeedNum = Integer.parseInt(totalPair.split("\\|")[0]);
                            int totalNum = Integer.parseInt(totalPair.split("\\|")[1]);
                            // Bar heights are the not-uploaded counts only; totals appear in the
                            // table.
                            values.add(projectNeedNum);
                            boolean isNull = isProjectNeedEmpty(mData.m_Project);
                            mReports.add(new CCPUploadArgs.ReportRow(mData.misexemption.equals("1"), mData.m_GroupName,
                                isNull ? "-" : String.valueOf(projectNeedNum), String.valueOf(totalNum)));
                            sumNum += projectNeedNum;
                            sumTotal += totalNum;
                        }

                        // Labels and values follow statisticData order, which the bar tap handler
                        // relies on to find the row.
                        addBarChartView(param, values);

                        mReports.add(0, new CCPUploadArgs.ReportRow(false, "单位名称", buildProjectNames(), "需上传总数"));
                        mReports.add(new CCPUploadArgs.ReportRow(false, "总计", isAllProjectNeedEmpty(statisticData) ? "-" : sumNum == 0 ?
                            getContext().getString(R.string.strUploadFinish) : String.valueOf(sumNum), String.valueOf(sumTotal)));
                        ReportFormAdapter adapter = new ReportFormAdapter(getContext(), mReports, null, true);
                        ExpandListView lv = new ExpandListView(activity);
                        lv.setBackgroundResource(R.drawable.shape_listview);
                        lv.setPadding(SizeUtils.dp2px(2), SizeUtils.dp2px(2), SizeUtils.dp2px(2), SizeUtils.dp2px(2));
                        RelativeLayout.LayoutParams lParms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                        lParms.setMargins(SizeUtils.dp2px(8), SizeUtils.dp2px(15), SizeUtils.dp2px(8), SizeUtils.dp2px(15));
                        lv.setLayoutParams(lParms);
                        lv.setAdapter(adapter);
                        mLLMoreChart.addView(lv);
                    } else {
                        // One row per project, with counts summed over all units.
                        List<CCPUploadArgs.ReportRowWithTotal> mReportRowWithTotal = new ArrayList<>();
                        ArrayList<String> values = new ArrayList<>();
                        ArrayList<String> param = new ArrayList<>();

                        // 需上传总数
                        int sumRequireNum = 0;
                        // 未上传总数
                        int sumNotUpLoadNum = 0;
                        // Project names and ids come from the first unit, and the inner loop reads
                        // index i in every unit. Every unit must therefore list at least the same
                        // projects in the same order.
                        for (int i = 0; i < statisticData.get(0).m_Project.size(); i++) {
                            param.add(statisticData.get(0).m_Project.get(i).mProjectName + "," + statisticData.get(0).m_Project.get(i).mCCPID);
                            int NotUpLoadNum = 0;
                            int TotalNum = 0;
                            for (int j = 0; j < statisticData.size(); j++) {
                                // 赋值给堆叠图表
                                // 为"-"时不计入
                                NotUpLoadNum = !statisticData.get(j).m_Project.get(i).mProjectNeedNum.equals("-") ?
                                    NotUpLoadNum + Integer.parseInt(statisticData.get(j).m_Project.get(i).mProjectNeedNum) : NotUpLoadNum;
                                TotalNum += statisticData.get(j).m_Project.get(i).mTotalNum;
                            }
                            values.add(NotUpLoadNum + "|" + TotalNum);

                            // Whether the project's not-uploaded cell shows "-" depends only on
                            // the first unit's value.
                            boolean isNull = statisticData.get(0).m_Project.get(i).mProjectNeedNum.equals("-");
                            mReportRowWithTotal.add(
                                new CCPUploadArgs.ReportRowWithTotal(false, statisticData.get(0).m_Project.get(i).mProjectName,
                                    isNull ? "-" : String.valueOf(NotUpLoadNum), String.valueOf(TotalNum),
                                    formatPercent(NotUpLoadNum, TotalNum)));

                            sumNotUpLoadNum += NotUpLoadNum;
                            sumRequireNum += TotalNum;
                        }
                        // 填充图表数据
                        addStackedChart(statisticData.get(0).mGroupName, param, values, ccpIDs);
                        ArrayList<String> param2 = new ArrayList<>();
                        ArrayList<String> values2 = new ArrayList<>();
                        for (int i = 0; i < 30; i++) {
                            param2.add("hi" + i);
                            values2.add("5|5");
                        }
                        addStackedChart(null, param2, values2, null);
                        // The header adds a share column; the adapter gets null for plain rows and
                        // false so it uses the rows with a total share.
                        mReportRowWithTotal.add(0, new CCPUploadArgs.ReportRowWithTotal(false, "项目", "未上传数", "需上传总数", "落差占比"));
                        // The total row's share is taken from the sums, not averaged from the
                        // rows.
                        mReportRowWithTotal.add(
                            new CCPUploadArgs.ReportRowWithTotal(false, "总计",
                                isAllProjectNeedEmpty(statisticData) ? "-" : sumNotUpLoadNum == 0 ?
                                    getContext().getString(R.string.strUploadFinish) : String.valueOf(sumNotUpLoadNum),
                                String.valueOf(sumRequireNum), formatPercent(sumNotUpLoadNum, sumRequireNum)));
                        ReportFormAdapter adapter = new ReportFormAdapter(getContext(), null, mReportRowWithTotal, false);
                        ExpandListView lv = new ExpandListView(activity);
                        lv.setBackgroundResource(R.drawable.shape_listview);
                        lv.setPadding(SizeUtils.dp2px(2), SizeUtils.dp2px(2), SizeUtils.dp2px(2), SizeUtils.dp2px(2));
                        RelativeLayout.LayoutParams lParms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                        lParms.setMargins(SizeUtils.dp2px(8), SizeUtils.dp2px(15), SizeUtils.dp2px(8), SizeUtils.dp2px(15));
                        lv.setLayoutParams(lParms);
                        lv.setAdapter(adapter);
                        mLLMoreChart.addView(lv);
                    }
                }
            }
        } else if (data.mCode == 6) {
            showOfflineDialog();
        } else {
            showToast("查询数量失败，原因:" + data.mMessage);
        }
    }

    /**
     * Keeps the rows with the given group id, in their original order.
     */
    private ArrayList<ShopStatisticMainResult.DataBean> filterByGroup(List<ShopStatisticMainResult.DataBean> data, Integer mGroupId) {
        ArrayList<ShopStatisticMainResult.DataBean> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).mGroupID == mGroupId) {
                list.add(data.get(i));
            }
        }
        return list;
    }

    /**
     * Collects each distinct group id once.
     */
    private HashSet<Integer> collectGroupIds(List<ShopStatisticMainResult.DataBean> data) {
        HashSet<Integer> uniqueGroupIds = new HashSet<>();
        for (int i = 0; i < data.size(); i++) {
            uniqueGroupIds.add(data.get(i).mGroupID);
        }
        return uniqueGroupIds;
    }

    /**
     * True when every project's not-uploaded value is "-", and also for an empty list; it stops at
     * the first other value.
     */
    private boolean isProjectNeedEmpty(ArrayList<ShopStatisticMainResult.DataBean.MProjectBean> list) {
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).mProjectNeedNum.equals("-")) {
                return false;
            }
        }
        return true;
    }

    // 所有项目的未上传数是否都为"-"
    private boolean isAllProjectNeedEmpty(List<ShopStatisticMainResult.DataBean> statisticData) {
        // Scans every project of every unit and returns false at the first value other than "-";
        // empty data gives true.
        for (int i = 0; i < statisticData.size(); i++) {
            ArrayList<ShopStatisticMainResult.DataBean.MProjectBean> projectBeans = statisticData.get(i).m_Project;
            for (int j = 0; j < projectBeans.size(); j++) {
                if (!projectBeans.get(j).mProjectNeedNum.equals("-")) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Joins the first unit's project names with commas, such as "A,B,C", for the header row's
     * middle cell.
     */
    @NonNull private String buildProjectNames() {
        StringBuilder names = new StringBuilder("");
        for (int i = 0; i < statisticData.get(0).m_Project.size(); i++) {
            String projectName = statisticData.get(0).m_Project.get(i).mProjectName;
            if (i == 0) {
                names.append(projectName);
            } else {
                names.append(",").append(projectName);
            }
        }
        return names.toString();
    }

    /**
     * 弹出折线图
     */
    private void showLineChartPopup(ArrayList<ProStaticsResult.DataBean> mData, String proName) {
        // Uses the same popup layout as the unit bar taps, titled as a per-project not-uploaded
        // line chart with the project name.
        View parent = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_report_form, null);
        View modle = LayoutInflater.from(getActivity()).inflate(R.layout.pop_linechart, null);
        PopupWindow popup = new PopupWindow(modle, ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT, true);
        modle.findViewById(R.id.back).setOnClickListener(v -> popup.dismiss());

        ((TextView) modle.findViewById(R.id.textLine)).setText("分项未上传折线图");
        ((TextView) modle.findViewById(R.id.proName)).setText(proName);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setAnimationStyle(R.style.PopWindowAnimStyleBottomSlide);
        fillLineChart(mData, modle);
        popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    // 填充折线图
    private void fillLineChart(ArrayList<ProStaticsResult.DataBean> mData, View modle) {
        // With no data nothing is drawn and the layout's original chart view stays in place.
        if (!ObjectUtils.isEmpty(mData)) {
            // pop_linechart's chartLine is the MPAndroidChart LineChart the unit popups draw on: this
            // popup draws its zqx chart in that place.
            View chartLine = modle.findViewById(R.id.chartLine);
            ViewGroup chartBox = (ViewGroup) chartLine.getParent();
            com.zqx.chart.view.LineChart chart = new com.zqx.chart.view.LineChart(getActivity());
            // The new chart is inserted at the old view's index with the old view's layout params
            // before that view is removed, so it keeps the same place and size.
            chartBox.addView(chart, chartBox.indexOfChild(chartLine), chartLine.getLayoutParams());
            chartBox.removeView(chartLine);
            List<Integer> list = new ArrayList<>();
            List<String> date = null;
            if (ObjectUtils.isNotEmpty(mData)) {
                for (int i = 0; i < mData.size(); i++) {
                    // Each count is parsed as an int; a non-numeric value throws
                    // NumberFormatException.
                    list.add(Integer.parseInt(mData.get(i).mNum));
                }
                date = new ArrayList<>();
                for (int i = 0; i < mData.size(); i++) {
                    // Each date label drops its first five characters, which for a yyyy-MM-dd
                    // value leaves month and day.
                    date.add(mData.get(i).mCCPDate.substring(5));
                }
            }
            int[] lineInts = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                lineInts[i] = list.get(i);
            }
            // The x and y point counts are both set to the number of dates.
            chart.setChartData(LineChartData.builder().setXpCount(date.size()).setYpCount(date.size()).setXdata(date.toArray(new String[0]))
                .setYdata(lineInts).setCoordinatesColor(getResources().getColor(android.R.color.black)).setAnimType(1).build());
        }
    }

    //百分比
    private String formatPercent(int notUploaded, float total) {
        DecimalFormat df1;
        // Picks a whole-number pattern when notUploaded * 100 divides evenly by total, and two
        // decimals otherwise. For example, 3 of 12 gives 300 % 12 = 0 and so "25%", while 1 of 3
        // gives 100 % 3 = 1 and so "33.33%".
        if ((notUploaded * 100) % total == 0) {
            df1 = new DecimalFormat("0");
        } else {
            df1 = new DecimalFormat("0.00");
        }
        // A total of 0 gives "0%" instead of dividing.
        return total != 0 ? df1.format((notUploaded * 100) / total) + "%" : "0%";
    }

    /**
     * Called when the statistics request fails, such as on a network error.
     */
    @Override public void showDetailError(Throwable error) {
        showToast("查询数量失败，" + getString(R.string.strCheckNetwork));
    }

    /**
     * Starts the web detail screen with the same group fallback, dates and checked project ids as
     * queryData. Unlike queryData, it goes ahead even when no project is checked, passing an empty
     * id string.
     */
    @Override public void openH5Url(GetH5UrlResult data) {
        int mGroupId = selectedGroupId == -1 ? groupId : selectedGroupId;
        String mStartTime = tvStartTime.getText().toString();
        String mEndTime = tvEndTime.getText().toString();
        StringBuilder Ids = new StringBuilder(); // 获取选中的项目id
        if (ObjectUtils.isNotEmpty(ccpItems)) {
            for (int i = 1; i < ccpItems.size(); i++) {
                if (ccpItems.get(i).mChecked) {
                    if (TextUtils.isEmpty(Ids.toString())) {
                        Ids.append(ccpItems.get(i).mCCPID);
                    } else {
                        Ids.append(",").append(ccpItems.get(i).mCCPID);
                    }
                }
            }
        }
        String mPids = Ids.toString();
        String mUrl = "";
        // An empty server answer falls back to a page address built from the stored server
        // address.
        if (TextUtils.isEmpty(data.mData)) {
            mUrl = "http://" + PreferenceStore.getServerAddress().getIp() + ":89/QueryCCPList/Index";
        } else {
            mUrl = data.mData;
        }
        Intent intent = new Intent(getContext(), SingleProjectActivity.class);
        intent.putExtra("web_url", mUrl);
        intent.putExtra("group_id", mGroupId);
        intent.putExtra("start_time", mStartTime);
        intent.putExtra("end_time", mEndTime);
        intent.putExtra("project_id", mPids);
        startActivity(intent);
    }

    /**
     * Called when the web page address cannot be fetched.
     */
    @Override public void showH5UrlError(Throwable error) {
        showToast("获取网页地址失败，" + getString(R.string.strCheckNetwork));
    }

    /**
     * Updates the popup header on every selection, including ones from scrolling. Only a real
     * click writes the field chosen by isStartTimePicking and closes the popup.
     */
    @SuppressLint("SetTextI18n") @Override public void onDateSelected(com.haibin.calendarview.Calendar item, boolean isClick) {
        yearText.setVisibility(View.VISIBLE);
        monthDayText.setText(item.getMonth() + "月" + item.getDay() + "日");
        yearText.setText(String.valueOf(item.getYear()));
        lunarText.setText(item.getLunar());
        this.selectedYear = item.getYear();
        if (isClick) {
            if (isStartTimePicking) {
                tvStartTime.setText(formatCalendarDate(item));
            } else {
                tvEndTime.setText(formatCalendarDate(item));
            }
            calendarPopup.dismiss();
        }
    }

    /**
     * Month and day are not zero-padded, so month 3 and day 7 give "-3-7". queryData's yyyy-MM-dd
     * parser still reads them, because SimpleDateFormat accepts fewer digits for numeric fields.
     */
    private String formatCalendarDate(com.haibin.calendarview.Calendar item) {
        return item.getYear() + "-" + item.getMonth() + "-" + item.getDay();
    }

    /**
     * While the year picker scrolls, the header shows only the year.
     */
    @Override public void onYearChange(int year) {
        monthDayText.setText(String.valueOf(year));
    }

    /**
     * Fills a unit's popup from the row at index data in statisticData, with red for not uploaded
     * and blue for total. The y axis maximum is the largest total, so totals 8, 15 and 12 give 15.
     * Each date adds one point to both lines, reusing a list that is cleared on each step.
     */
    private void fillLineChartForGroup(int data, View modle) {
        lineChart = modle.findViewById(R.id.chartLine);
        ((TextView) modle.findViewById(R.id.proName)).setText(statisticData.get(data).m_GroupName);
        List<String> forlmlines = new ArrayList<>();
        List<Integer> color = new ArrayList<>();
        List<Integer> forlmnums = new ArrayList<>();
        forlmlines.add("未上传");
        forlmlines.add("需上传总数");
        color.add(Color.RED);
        color.add(Color.BLUE);
        // When the row has no per-day list, no helper is built and the chart stays empty.
        if (ObjectUtils.isNotEmpty(statisticData.get(data).mZxList)) {
            lineChartHelper = new LineChartHelper(lineChart, forlmlines, color);
            lineChartHelper.setDescription("");
            int max = 0;
            for (int i = 0; i < statisticData.get(data).mZxList.size(); i++) {
                if (Integer.parseInt(statisticData.get(data).mZxList.get(i).mTotalNum) > max) {
                    max = Integer.parseInt(statisticData.get(data).mZxList.get(i).mTotalNum);
                }
            }
            lineChartHelper.setYAxis(max, 0, 10);
            for (int i = 0; i < statisticData.get(data).mZxList.size(); i++) {
                forlmnums.clear();
                forlmnums.add(Integer.parseInt(statisticData.get(data).mZxList.get(i).mNum));
                forlmnums.add(Integer.parseInt(statisticData.get(data).mZxList.get(i).mTotalNum));
                lineChartHelper.addEntry(forlmnums, statisticData.get(data).mZxList.get(i).mCCPDate.substring(5));
            }
        }
    }
}
