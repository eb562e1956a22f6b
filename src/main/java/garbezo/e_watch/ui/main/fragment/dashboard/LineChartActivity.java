/*
 * Shows a line chart of the not-uploaded count against the total count per date, from a list
 * passed in the starting Intent. initData reads the extras first, then draws from one of two
 * lists. A flag of 1 selects the DashBoardResult list, and any other flag selects the
 * DashBoard2Result list. Both draw methods follow the same steps: the Y axis is capped at the
 * largest total, and each item becomes one entry labelled with its date minus the first five
 * characters. The back view finishes the activity.
 */
package garbezo.e_watch.ui.main.fragment.dashboard;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ObjectUtils;
import com.github.mikephil.charting.charts.LineChart;

import garbezo.e_watch.R;
import garbezo.e_watch.base.BaseActivity;
import garbezo.e_watch.data.entity.DashBoard2Result;
import garbezo.e_watch.data.entity.DashBoardResult;
import garbezo.e_watch.ui.view.LineChartHelper;

import java.util.ArrayList;
import java.util.List;

public class LineChartActivity extends BaseActivity {


    @BindView(R.id.textLine)
    TextView textLine;
    @BindView(R.id.proName)
    TextView proName;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.chartLine)
    LineChart mLineChart;
    private LineChartHelper chartHelper;

    /**
     * Defaults to 0 when the Intent has no "flag" extra, which selects the DashBoard2Result list.
     */
    int flag = 0;
    /**
     * Only one of the two lists is filled, as chosen by flag; the other stays null.
     */
    List<DashBoardResult.DataBean.ZxListBean> dashBoardList = null;
    List<DashBoard2Result.DataBean.ZxListBean> dashBoard2List = null;
    String name = "";

    @Override
    public int getLayoutId() {
        return R.layout.pop_linechart;
    }


    public void loadIntentExtras() {
        Intent intent = getIntent();
        flag = intent.getIntExtra("flag", 0);
        name = intent.getStringExtra("name");

        if (flag == 1) {
            // This is an unchecked cast: the extra must hold a serializable list of the matching
            // bean type, or reading its elements later throws ClassCastException.
            dashBoardList = (List<DashBoardResult.DataBean.ZxListBean>) intent.getSerializableExtra("lists");
        } else {
            dashBoard2List = (List<DashBoard2Result.DataBean.ZxListBean>) intent.getSerializableExtra("lists");
        }
    }


    @OnClick({R.id.back})
    public void onClick(View view) {
        // Only the back view is handled; finish closes this screen.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void initData() {
        // Must run before the draw calls, because flag, name and the lists are set here.
        loadIntentExtras();
        textLine.setText("未上传折线图");
        proName.setText(name + "未上传折线图");

        // A null or empty list leaves the chart without data, because no helper is created.
        if (flag == 1) {
            drawDashBoardChart(dashBoardList);
        } else {
            drawDashBoard2Chart(dashBoard2List);
        }
    }


    /**
     * Each item's mNum and mTotalNum must be decimal integer strings, or parseInt throws
     * NumberFormatException; each mCCPDate must be at least five characters long for substring(5).
     */
    void drawDashBoardChart(List<DashBoardResult.DataBean.ZxListBean> lists) {

        int maxy = 0;

        List<String> listLegend = new ArrayList<String>();
        List<Integer> listColor = new ArrayList<>();
        List<Integer> listData = new ArrayList<>();

        listLegend.add("未上传");
        listLegend.add("需上传总数");

        listColor.add(Color.RED);
        listColor.add(Color.BLUE);

        if (ObjectUtils.isNotEmpty(lists)) {
            // The legend and color lists line up by index: the first series is red and the second
            // is blue.
            chartHelper = new LineChartHelper(mLineChart, listLegend, listColor);

            chartHelper.setDescription("");

            // 取总数最大值作为Y轴上限
            for (int i = 0; i < lists.size(); i++) {
                // For example, totals of "12", "40" and "7" give maxy 40, which is passed to
                // setYAxis as the upper value.
                if (Integer.parseInt(lists.get(i).mTotalNum) > maxy)
                    maxy = Integer.parseInt(lists.get(i).mTotalNum);
            }

            chartHelper.setYAxis(maxy, 0f, 10);

            // 日期去掉年份部分作为X轴标签
            for (int i = 0; i < lists.size(); i++) {
                // listData is reused: it is cleared and refilled on each pass, and the same list
                // instance is handed to addEntry every time.
                listData.clear();
                listData.add(Integer.parseInt(lists.get(i).mNum));
                listData.add(Integer.parseInt(lists.get(i).mTotalNum));

                // substring(5) drops the first five characters; for a value in yyyy-MM-dd form,
                // that leaves MM-dd as the x label.
                chartHelper.addEntry(listData, lists.get(i).mCCPDate.substring(5));
            }
        }
    }

    /**
     * Repeats the steps of drawDashBoardChart for the DashBoard2Result bean type, so a change to
     * one chart must be made in both methods.
     */
    void drawDashBoard2Chart(List<DashBoard2Result.DataBean.ZxListBean> lists) {

        int maxy = 0;

        List<String> listLegend = new ArrayList<String>();
        List<Integer> listColor = new ArrayList<>();
        List<Integer> listData = new ArrayList<>();

        listLegend.add("未上传");
        listLegend.add("需上传总数");

        listColor.add(Color.RED);
        listColor.add(Color.BLUE);

        if (ObjectUtils.isNotEmpty(lists)) {
            chartHelper = new LineChartHelper(mLineChart, listLegend, listColor);

            chartHelper.setDescription("");

            // 取总数最大值作为Y轴上限
            for (int i = 0; i < lists.size(); i++) {
                if (Integer.parseInt(lists.get(i).mTotalNum) > maxy)
                    maxy = Integer.parseInt(lists.get(i).mTotalNum);
            }

            chartHelper.setYAxis(maxy, 0f, 10);

            // 日期去掉年份部分作为X轴标签
            for (int i = 0; i < lists.size(); i++) {
                listData.clear();
                listData.add(Integer.parseInt(lists.get(i).mNum));
                listData.add(Integer.parseInt(lists.get(i).mTotalNum));

                chartHelper.addEntry(listData, lists.get(i).mCCPDate.substring(5));
            }
        }
    }

}
