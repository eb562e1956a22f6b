/*
 * Shows per-project counts for one group as a horizontal bar chart and opens a line chart for a
 * project when its bar is tapped. initData reads the group, time range and project from the intent
 * and requests statistics. The success handler stores the group ids and project list, converts the
 * counts in fillProjectLists, then styles and fills the chart. Bars sit at x = index * 10, so
 * onValueSelected can map a tapped bar back to its project, request that project's series with the
 * stored ids and times, and show the series in a popup. The popup path depends on fields filled by
 * the first request.
 */
package garbezo.e_watch.ui.main.fragment.reportform.single;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.orhanobut.logger.Logger;

import garbezo.e_watch.R;
import garbezo.e_watch.api.ApiClient;
import garbezo.e_watch.base.BaseActivity;
import garbezo.e_watch.base.util.rx.RxSchedulers;
import garbezo.e_watch.data.entity.ProStaticsCommand;
import garbezo.e_watch.data.entity.ProStaticsResult;
import garbezo.e_watch.data.entity.ShopStatisticSubCommand;
import garbezo.e_watch.data.entity.ShopStatisticSubResult;
import garbezo.e_watch.ui.view.LineChartHelper;

import java.util.ArrayList;
import java.util.List;

public class SingleActivity extends BaseActivity implements OnChartValueSelectedListener {
    /**
     * Assigned by SingleActivity_ViewBinding.
     */
    @BindView(R.id.chart)
    HorizontalBarChart mChart2;

    /**
     * Parallel lists built by fillProjectLists: projectNames[i] labels the bar whose height is
     * projectNums[i].
     */
    private ArrayList<String> projectNames;
    private ArrayList<Integer> projectNums;
    /**
     * Project rows from the first response. Index i matches the bar at x = i * 10 and supplies the
     * name and mCCPID used when that bar is tapped.
     */
    private ArrayList<ShopStatisticSubResult.DataBean.MProjectBean> projectList;

    private String groupName;
    private String startTime;
    private String endTime;
    private int groupId;
    private String grpId;
    /**
     * Series from the per-project request, read by fillLineChart when the popup is built.
     */
    private ArrayList<ProStaticsResult.DataBean> reportData;
    private LineChartHelper lineChartManager;
    private LineChart lineChart;

    @Override
    public int getLayoutId() {
        return R.layout.activity_single;
    }

    @Override
    public void initData() {
        // If an extra is absent, groupIDInt defaults to 0 and the string extras are null.
        int groupIDInt = getIntent().getIntExtra("groupIDInt", 0);
        String groupID = getIntent().getStringExtra("groupID");
        startTime = getIntent().getStringExtra("sTime");
        endTime = getIntent().getStringExtra("eTime");
        String proId = getIntent().getStringExtra("projectID");

        queryStatistics(groupIDInt, startTime, endTime, proId, groupID);
    }

    /**
     * A loading dialog is shown on subscription and dismissed on both success and error. Code 1
     * means success, and only the first element of mData is read, so the response must hold at
     * least one element. Any other code shows the server message as a toast.
     */
    private void queryStatistics(int groupIDInt, String sTime, String eTime, String proId, String groupID) {
        ShopStatisticSubCommand.DataBean data = new ShopStatisticSubCommand.DataBean(groupIDInt, sTime, eTime, proId, groupID);
        ShopStatisticSubCommand command = new ShopStatisticSubCommand(data);
        ApiClient.getInstance().apiService.getShopStatisticSub(command).compose(RxSchedulers.applySchedulers())
                .doOnSubscribe(() -> showLoadingDialog("查询中...", false))
                .subscribe(result -> {
                    dismissLoadingDialog();
                    if (result.mCode == 1) {
                        // 得到所有需要的数据
                        groupName = result.mData.get(0).m_GroupName;
                        groupId = result.mData.get(0).mGroupID;
                        grpId = result.mData.get(0).mGrpID;
                        projectList = result.mData.get(0).m_Project;

                        // 获取项目行数据
                        fillProjectLists(projectList);

                        // 填充所有柱状图
                        setupChart(mChart2);
                        // The chart becomes visible only after it has been styled and filled.
                        mChart2.setVisibility(View.VISIBLE);
                    } else {
                        showToast(result.mMessage);
                    }
                }, e -> {
                    showToast(e.getMessage());
                    dismissLoadingDialog();
                });
    }

    /**
     * Applies the display settings, registers this activity as the value-selected listener and
     * then fills the bars from projectNames and projectNums, so fillProjectLists must run first.
     */
    private void setupChart(HorizontalBarChart chart) {
        chart.setScaleEnabled(false);
        chart.setDragEnabled(false);
        chart.setEnabled(false);
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.getDescription().setEnabled(false);
        chart.setMaxVisibleValueCount(60);
        chart.setPinchZoom(true);
        chart.setDrawGridBackground(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        // A granularity of 10 matches the bar spacing, so labels fall one per bar.
        xAxis.setGranularity(10f);
        xAxis.setLabelCount(Integer.MAX_VALUE);
        xAxis.setYOffset(15f);


        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);
        // Leaves 35 percent of the axis range empty above the highest bar, giving room for the
        // value labels drawn above the bars.
        leftAxis.setSpaceTop(35f);
        leftAxis.setLabelCount(2, false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setSpaceTop(35f);
        rightAxis.setLabelCount(2, false);

        chart.setFitBars(true);
        chart.animateY(2000);

        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);

        chart.setOnChartValueSelectedListener(this);

        renderBarChart(projectNames, projectNums, chart);
    }

    //获取项目行数据
    private void fillProjectLists(ArrayList<ShopStatisticSubResult.DataBean.MProjectBean> pList) {
        // Both lists are rebuilt from scratch on each call. Example: counts "5", "-", "12" become
        // [5, 0, 12]; any other non-numeric text throws NumberFormatException.
        projectNames = new ArrayList<>();
        projectNums = new ArrayList<>();
        for (int i = 0; i < pList.size(); i++) {
            projectNames.add(pList.get(i).mProjectName);
            //"-"按0计，其余封装成数值
            projectNums.add(pList.get(i).mProjectNeedNum.equals("-") ? 0 : Integer.parseInt(pList.get(i).mProjectNeedNum));
        }
    }

    //柱状图
    private void renderBarChart(ArrayList<String> xLabels, ArrayList<Integer> shopData, HorizontalBarChart lc) {
        // Chart height grows with the number of projects: fewer than 12 keeps the layout height,
        // 12 to 23 uses 430dp, and 24 or more uses 530dp.
        if (shopData.size() >= 12 && shopData.size() < 24) {
            lc.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(430)));
        } else if (shopData.size() >= 24) {
            lc.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(530)));
        }

        //X轴标签显示项目名称
        lc.getXAxis().setValueFormatter((value, axis) -> {
            // Maps an axis value back to a project name: 20 gives index 2, and positions past the
            // last project get an empty label.
            int index = (int) (value / 10);
            return index > xLabels.size() - 1 ? "" : xLabels.get(index);
        });

        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        for (int i = 0; i < shopData.size(); i++) {
            // Each bar is placed at x = i * 10 with the star drawable as its icon; data sets
            // created below have icon drawing turned off.
            yVals1.add(new BarEntry(i * 10, shopData.get(i), getResources().getDrawable(R.drawable.star)));
        }

        // When the chart already has data, the existing data set is kept and only its values and
        // bar width change. Otherwise a new set is created, labelled with the group name. Bar
        // width is 0.2 for one project, 2 for two and 5 otherwise, in x units where bars are 10
        // apart.
        if (ObjectUtils.isNotEmpty(lc.getData()) && lc.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) lc.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            lc.getData().setBarWidth(shopData.size() == 1 ? 0.2f : shopData.size() == 2 ? 2f : 5f);
            lc.getData().notifyDataChanged();
            lc.notifyDataSetChanged();
        } else {
            BarDataSet set1;
            set1 = new BarDataSet(yVals1, groupName + "分项未上传统计");
            set1.setDrawIcons(false);
            set1.setColors(ColorTemplate.MATERIAL_COLORS);//颜色
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(8f);//表格里面添加文字格式
            data.setBarWidth(shopData.size() == 1 ? 0.2f : shopData.size() == 2 ? 2f : 5f);
            lc.setData(data);
        }

        // Set after both branches so that reused data also shows whole numbers.
        lc.getData().setValueFormatter((value, entry, dataSetIndex, viewPortHandler) -> {
            //数值显示为整数
            return (int) value + "";
        });

        lc.setFitBars(true);
        lc.invalidate();
    }

    /**
     * The bar index comes from x / 10, so x = 30 selects projectList[3]. Clearing the highlight is
     * posted so it runs after the chart finishes handling the tap. Projects with a count of zero
     * or less stop before any request. Otherwise the project's mCCPID, the stored group ids and
     * the original time range are sent; on code 1 the response replaces reportData and the popup
     * opens for the same index.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onValueSelected(final Entry e, Highlight highlight) {
        if (e == null) {
            return;
        }

        mChart2.post(() -> mChart2.highlightValues(null));

        int i = (int) (e.getX() / 10);

        int ccpId = projectList.get(i).mCCPID;

        // 未上传数量为0时 没必要显示折线图
        if (e.getY() <= 0) {
            Logger.d("分项未上传总数为0，没必要显示折线图");
            return;
        }

        ProStaticsCommand.DataBean d = new ProStaticsCommand.DataBean(groupId, startTime, endTime, String.valueOf(ccpId), grpId);
        ProStaticsCommand command = new ProStaticsCommand(d);
        ApiClient.getInstance().apiService.getProStatistics(command).compose(RxSchedulers.applySchedulers())
                .doOnSubscribe(() -> {
                    showLoadingDialog("正在查询...", false);
                })
                .subscribe(result -> {
                    dismissLoadingDialog();
                    if (result.mCode == 1) {
                        reportData = result.mData;
                        showProjectLinePopup(i);
                    } else {
                        showToast(result.mMessage);
                    }
                }, e1 -> {
                    dismissLoadingDialog();
                    showToast(e1.getMessage());
                });
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Builds a full-width, focusable popup from pop_linechart, titled with the name of the project
     * at position. A separately inflated report layout serves only as the view passed to
     * showAtLocation. The back button dismisses the popup, and the chart is filled before it is
     * shown.
     */
    @SuppressLint("SetTextI18n")
    private void showProjectLinePopup(int position) {
        View rootView = LayoutInflater.from(this).inflate(R.layout.fragment_report_form, null);
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_linechart, null);
        // Full screen width and height, and focusable.
        PopupWindow mPopWindow = new PopupWindow(contentView, ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT, true);
        contentView.findViewById(R.id.back).setOnClickListener(v -> {
            mPopWindow.dismiss();
        });
        ((TextView) contentView.findViewById(R.id.textLine)).setText("分项未上传折线图");
        ((TextView) contentView.findViewById(R.id.proName)).setText(projectList.get(position).mProjectName);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());//不设置点击外部区域不会关闭，且没有背景颜色
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setAnimationStyle(R.style.PopWindowAnimStyleBottomSlide);
        fillLineChart(contentView);
        mPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Draws two lines, red for mNum and blue for mTotalNum, with one point per reportData item.
     * The Y-axis maximum is the largest mTotalNum; totals of 4, 9 and 6 give 9. Each point is
     * labelled with its mCCPDate minus the first five characters. When reportData is null or
     * empty, the chart gets no setup.
     */
    private void fillLineChart(View contentView) {
        lineChart = (LineChart) contentView.findViewById(R.id.chartLine);
        List<String> name = new ArrayList<>();
        List<Integer> color = new ArrayList<>();
        List<Integer> ys = new ArrayList<>();
        name.add("未上传");
        name.add("需上传总数");
        color.add(Color.RED);
        color.add(Color.BLUE);
        if (ObjectUtils.isNotEmpty(reportData)) {
            lineChartManager = new LineChartHelper(lineChart, name, color);
            lineChartManager.setDescription("");
            int maxLIne = 0;
            for (int i = 0; i < reportData.size(); i++) {
                if (Integer.parseInt(reportData.get(i).mTotalNum) > maxLIne) {
                    maxLIne = Integer.parseInt(reportData.get(i).mTotalNum);
                }
            }
            lineChartManager.setYAxis(maxLIne, 0f, 10);
            for (int j = 0; j < reportData.size(); j++) {
                // ys is reused, so it is cleared on each pass to give exactly two values to every
                // addEntry call.
                ys.clear();
                ys.add(Integer.parseInt(reportData.get(j).mNum));
                ys.add(Integer.parseInt(reportData.get(j).mTotalNum));
                lineChartManager.addEntry(ys, reportData.get(j).mCCPDate.substring(5));
            }
        }
    }

    /**
     * Leaves the screen just as the back key would.
     */
    public void onClick(View view) {
        super.onBackPressed();
    }
}
