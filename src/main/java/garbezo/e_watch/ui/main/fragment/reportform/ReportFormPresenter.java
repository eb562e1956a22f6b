/*
 * Drives the report screen. Each load method subscribes to one model request and shows a progress
 * message as the subscription starts. On success or error it hides that message and passes the
 * result or throwable to the matching view callback. Subscriptions go into the base presenter's
 * subscriptions holder, and onStart does nothing. styleChart holds no state; it only configures a
 * horizontal bar chart's interaction, axes and legend.
 */
package garbezo.e_watch.ui.main.fragment.reportform;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

public class ReportFormPresenter extends IReportFormConstract.IReportPresenter {
    @Override
    public void onStart() {

    }

    //查询商品
    public void loadItems(int mode) {
        subscriptions.add(model.queryItems(mode)
                .doOnSubscribe(() -> {
                    view.showProgress("正在查询类型");
                })
                .subscribe(
                        result -> {
                            view.hideProgress();
                            view.showItems(result);
                        },
                        throwable -> {
                            view.hideProgress();
                            view.showItemsError(throwable);
                        }
                ));
    }

    public void loadShopStatistic(int groupId,String strStartDate,String strEndDate,String ccpIDs) {
        subscriptions.add(model.queryShopStatistic(groupId,strStartDate,strEndDate,ccpIDs)
                .doOnSubscribe(()->{
                    view.showProgress("正在获取详情");
                })
                .subscribe(result -> {
                    view.hideProgress();
                    // The requested project ids are passed back with the result, so the view knows
                    // which projects produced the data.
                    view.showStatistic(result,ccpIDs);
                },throwable -> {
                    view.hideProgress();
                    view.showDetailError(throwable);
                }));
    }

    //获取H5
    public void loadH5Url() {
        // Unlike the other loads, these callbacks run before hideProgress, so the view handles the
        // URL or error while progress is still showing.
        subscriptions.add(model.queryH5Url("ShopStatistic")
                .doOnSubscribe(()->{
                    view.showProgress("正在获取网页地址");
                })
                .subscribe(result->{
                    view.openH5Url(result);
                    view.hideProgress();
                },throwable -> {
                    view.showH5UrlError(throwable);
                    view.hideProgress();
                }));
    }

    public void styleChart(HorizontalBarChart mChart) {
        mChart.setScaleEnabled(false);
        mChart.setDragEnabled(false);   //是否可以拖拽
        mChart.setEnabled(false);
        mChart.setDrawBarShadow(false);//显示矩形框的阴影
        mChart.setDrawValueAboveBar(true);  //在柱形图上面显示数值
        mChart.getDescription().setEnabled(false);//不显示右下角的描述（文字标签）

        //设置在柱形图上显示的数值的最大显示位数，超过不显示
        mChart.setMaxVisibleValueCount(100);
        mChart.setPinchZoom(true);  //设置在缩放时，x和y轴是否一同缩放，否则只能单方向缩放
        mChart.setDrawGridBackground(false);
        //设置x轴样式
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);  //x轴数值显示方向
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        // Granularity 10 keeps x labels at least 10 units apart. Integer.MAX_VALUE as the label
        // count is clamped by the library to its own upper limit.
        xAxis.setGranularity(10f);
        xAxis.setLabelCount(Integer.MAX_VALUE);
        xAxis.setYOffset(10f);
        //设置y轴样式
        YAxis axisLeft = mChart.getAxisLeft();
        axisLeft.setDrawAxisLine(true);
        axisLeft.setDrawGridLines(false);
        // Both y axes start at 0, add 35 percent headroom above the tallest bar and use two
        // labels, so the left and right scales match.
        axisLeft.setAxisMinimum(0f);
        axisLeft.setSpaceTop(35f);
        axisLeft.setLabelCount(2, false);

        //设置右侧y轴样式
        YAxis axisRight = mChart.getAxisRight();
        axisRight.setDrawAxisLine(true);
        axisRight.setDrawGridLines(false);
        axisRight.setAxisMinimum(0f);
        axisRight.setSpaceTop(35f);
        axisRight.setLabelCount(2, false);

        // setFitBars pads the x range by half a bar width at each end so edge bars are not cut
        // off.
        mChart.setFitBars(true);

        // The legend sits below the chart, left-aligned in one horizontal row, with 8dp forms and
        // 4dp gaps between entries.
        Legend l = mChart.getLegend();
        // modify the legend ...
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);
    }
}
