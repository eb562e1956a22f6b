/*
 * Drives the dashboard screen by subscribing to model queries and routing each result or error to
 * its matching view callback. onStart requests the map URL only when the stored login group level
 * is 1 to 3, then always requests the brand list. The two statistics loads are triggered from
 * outside with the chosen type, time range and brand. Every subscription goes into the inherited
 * subscriptions collection, and model and view are inherited too, so both must be set before any
 * load; styleBarChart only configures a horizontal bar chart's appearance.
 */
package garbezo.e_watch.ui.main.fragment.dashboard;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import garbezo.e_watch.base.util.PreferenceStore;

public class DashboardPresenter extends IDashboardConstract.IDashboardPresenter {

    @Override
    public void onStart() {
        // 区域等级在1到3之间时才加载地图
        if (PreferenceStore.getLoginResult().mData.mGrpLevel >= 1 && PreferenceStore.getLoginResult().mData.mGrpLevel <= 3) {
            loadMapUrl();
        }

        loadBrandList();
    }


    /**
     * Success goes to showDashBoard and failure to showError; unlike the map and brand loads,
     * hideLoading is not called here.
     */
    public void loadDashBoard(int type, String startTime, String endTime, String brand) {
        subscriptions.add(model.queryDashBoard(type, startTime, endTime, brand)
                .subscribe(result -> view.showDashBoard(result),
                        error -> view.showError(error)));
    }

    /**
     * Has its own error callback, separate from loadDashBoard, so the view can tell which of the
     * two statistics requests failed.
     */
    public void loadDashBoard2(int type, String startTime, String endTime, String brand){
        subscriptions.add(model.queryDashBoard2(type,startTime,endTime,brand)
                .subscribe(result -> view.showDashBoard2(result),
                        error -> view.showDashBoard2Error(error)));
    }

   public void loadMapUrl() {
        // The toast is shown when the subscription starts, before any result arrives; hideLoading
        // runs on both the success and the error path, so the indicator is cleared either way.
        subscriptions.add(model.queryH5Url("DashBoardMap")
                .doOnSubscribe(() -> view.showToast("正在获取网页地址"))
                .subscribe(
                        result -> {
                            view.showH5Url(result);
                            view.hideLoading();
                        },
                        error -> {
                            view.showMapError(error);
                            view.hideLoading();
                        }
                        )
        );

    }

    public void loadBrandList(){
        // Follows the same pattern as loadMapUrl: a toast on subscribe, then hideLoading after
        // either the brands or the error reach the view.
        subscriptions.add(model.queryBrands()
                .doOnSubscribe(() -> view.showToast("正在查询品牌列表"))
                .subscribe(
                        result -> {
                            view.showBrands(result);
                            view.hideLoading();
                        },
                        error -> {
                            view.showBrandError(error);
                            view.hideLoading();
                        }
                        )
        );

    }

    /**
     * @Description 为图表设置样式
     */
    public void styleBarChart(HorizontalBarChart mChart) {

        mChart.setScaleEnabled(false);//设置缩放

        mChart.setDragEnabled(false);//设置拖动

        mChart.setEnabled(false);

        mChart.setDrawBarShadow(false);
        // 为每一个条形图上面添加数值
        mChart.setDrawValueAboveBar(true);
		mChart.getDescription().setEnabled(false);

        // Value labels are drawn only while no more than 100 entries are visible.
        mChart.setMaxVisibleValueCount(100);
        mChart.setPinchZoom(true);
        mChart.setDrawGridBackground(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        // A granularity of 10 keeps x-axis label steps at least 10 units apart; a label count of
        // Integer.MAX_VALUE asks for as many labels as the axis permits.
        xAxis.setGranularity(10f);
        xAxis.setLabelCount(Integer.MAX_VALUE);
        xAxis.setYOffset(10f);

        // Both y-axes start at 0, reserve 35 percent extra space above the top value, and request
        // two labels without forcing that count.
        YAxis custom = mChart.getAxisLeft();
        custom.setDrawAxisLine(true);
        custom.setDrawGridLines(false);
        custom.setAxisMinimum(0f);
        custom.setSpaceTop(35f);
        custom.setLabelCount(2, false);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setSpaceTop(35f);
        rightAxis.setLabelCount(2, false);

        // setFitBars pads both ends by half a bar width so the edge bars are not clipped, and the
        // y animation runs for 2000 ms.
        mChart.setFitBars(true);
        mChart.animateY(2000);

        // 设置图例
        Legend legend = mChart.getLegend();
        // The legend sits below the chart at the left, laid out horizontally outside the drawing
        // area, with 8-unit forms spaced 4 units apart.
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setFormSize(8f);
        legend.setXEntrySpace(4f);

    }
}
