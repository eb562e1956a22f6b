/*
 * Base fragment for report screens that wires up a presenter and model, a Realm database and
 * shared UI helpers around the fragment lifecycle. onCreateView builds the view and runs the init
 * hooks, onResume opens an in-memory Realm that onDestroy closes, and loadChartData and
 * fillStackedValues depend on that Realm being open. Chart data arrives as strings of the form
 * "a|b". loadChartData stores each one as a stacked bar at x = index * 10, and formatBarChart maps
 * a bar's x back to its string to label the bar "a/b". Loading, toast, guide and offline dialogs
 * are helpers shared with subclasses.
 */
package garbezo.e_watch.ui.main.fragment.reportform.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.realm.implementation.RealmBarDataSet;
import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;

import garbezo.e_watch.R;
import garbezo.e_watch.base.BaseActivity;
import garbezo.e_watch.base.BaseModel;
import garbezo.e_watch.base.BasePresenter;
import garbezo.e_watch.base.BaseView;
import garbezo.e_watch.base.util.DialogHelper;
import garbezo.e_watch.base.util.DialogUtils;
import garbezo.e_watch.base.util.GenericInstanceFactory;
import garbezo.e_watch.base.util.ToastUtils;
import garbezo.e_watch.ui.login.LoginActivity;
import garbezo.e_watch.ui.main.fragment.dashboard.chart.DashboardSeries;
import garbezo.e_watch.ui.view.guideview.GuideBuilder;
import garbezo.e_watch.ui.view.guideview.GuideTip;
import garbezo.e_watch.ui.view.guideview.GuideView;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;

/**
 * onCreateView asks GenericInstanceFactory for instances at type-argument positions 0 and 1, so
 * the order T, E in a subclass's declaration decides which object becomes the presenter and which
 * becomes the model.
 */
public abstract class BaseReportFragment<T extends BasePresenter,E extends BaseModel> extends Fragment {

    public BaseActivity activity;

    public T presenter;
    public E model;
    public View rootView;
    public Dialog loadingDialog;
    public Unbinder unbinder;
    /**
     * Null until the first onResume opens it; it is then reused and closed in onDestroy.
     */
    protected Realm realm;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that is not a BaseActivity makes this cast fail with ClassCastException.
        this.activity= (BaseActivity) context;
    }

    /**
     * Setup runs in a fixed order: Realm.init, inflate, ButterKnife binding, presenter and model
     * creation, then initView, initData, initListener and initEvent. The hooks run after binding,
     * so bound views are usable in them, but before the presenter is bound. This method reads the
     * activity field, so onAttach must have run first.
     */
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //注册realm
        Realm.init(activity);
        rootView=inflater.inflate(getLayoutId(),container,false);
        //绑定框架
        unbinder= ButterKnife.bind(this,rootView);
        //创建Presenter和Medel
        presenter=GenericInstanceFactory.newTypeArgInstance(this,0);
        model=GenericInstanceFactory.newTypeArgInstance(this,1);

        //初始化View
        initView(rootView,savedInstanceState);

        //初始化数据
        initData();

        //初始化监听
        initListener();

        //初始化默认状态
        initEvent();

        // The presenter is bound only when the subclass implements BaseView; otherwise the
        // presenter and model are created but never connected.
        if(this instanceof BaseView){
            presenter.bind(this,model);
        }
        return rootView;
    }
    //布局id
    protected abstract int getLayoutId();
    //初始化View
    protected abstract void initView(View view,Bundle savedInstanceState);
    //初始化数据
    protected void initData(){

    }
    //初始化监听
    protected void initListener(){

    }
    //初始化默认状态
    protected void initEvent(){

    }



    /**
     * 视图创建之后调用
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Releases the Realm, then the view bindings, then the presenter. Each is null-checked because
     * the fragment may be destroyed before onCreateView or onResume ever ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

       //关闭realm
        if(realm!=null){
            realm.close();
        }

        if(unbinder!=null){
            unbinder.unbind();
        }
        if(presenter!=null){
            presenter.release();
        }

    }

    /**
     * 在Fragment生命周期结束后调用。
     * 在此之后不会调用Fragment的其他生命周期方法。
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void openActivity(Class<? extends Activity> activityClass) {
        Intent intent = new Intent(activity, activityClass);
        this.startActivity(intent);
        activity.overridePendingTransition(R.animator.activity_in_enter, R.animator.activity_in_exit);
    }


    public void showToast(String msg) {
        ToastUtils.showToast(activity, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 提示离线弹出框，处理重登
     */
    public void showOfflineDialog() {
        // The positive button closes every activity through DialogUtils and then opens the login
        // screen; the negative button only closes them.
        DialogHelper.showDialog(activity, "离线通知", "该账号在其他设备登录，已被迫下线，需要重新登录吗？",
                "登录", "退出", false, new DialogHelper.DialogClickListener() {
                    @Override
                    public void onPositiveClick() {
                        DialogUtils.finishAllActivities();
                        openActivity(LoginActivity.class);
                    }

                    @Override
                    public void onNegativeClick() {
                        DialogUtils.finishAllActivities();
                    }
                });
    }



    /**
     * 显示加载页面
     *
     * @param text :提示信息
     * @param flag :返回键指定是否为取消
     */
    public void showLoading(Context context, String text, boolean flag) {
        // The dialog is built once, with the first context passed, and later calls reuse it,
        // replacing only its content and message. flag controls only back-key cancelling; touches
        // outside never cancel.
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialog_view = inflater.inflate(R.layout.dialog_loading, null);// 得到加载view
        LinearLayout layout = (LinearLayout) dialog_view
                .findViewById(R.id.dialog_loading_view);// 加载布局
        TextView tipTextView = (TextView) dialog_view
                .findViewById(R.id.tipTextView);// 提示文字
        tipTextView.setText(text);
        if (loadingDialog == null) {
            loadingDialog = new Dialog(context,
                    R.style.LoadingDialogStyle);
        }
        loadingDialog.setCancelable(flag);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT));// 设置布局
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.PopWindowAnimStyleAlphaIn);
        loadingDialog.show();
    }

    /**
     * Does nothing when no loading dialog was ever created or it is already hidden.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Holds the most recently created guide so the tip's click listener can dismiss it; each
     * showGuide call replaces it.
     */
    private GuideView guideView;
    /**
     * Highlights anchor under an overlay with alpha 150 and places a tip at offsetX/offsetY.
     * Clicking the tip dismisses the guide, and on dismissal callback.onGuideDismiss runs when
     * callback is non-null.
     */
    public void showGuide(View anchor, String content, final int offsetX, final int offsetY, final BaseActivity.Callback callback) {
        GuideBuilder guideBuilder = new GuideBuilder();
        guideBuilder
                .setTargetView(anchor)
                .setAlpha(150)
                .setHighlightCorner(20)
                .setHighlightPadding(10)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        guideBuilder.setOnVisibilityChangedListener(new GuideBuilder.GuideListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                if(callback != null) {
                    callback.onGuideDismiss();
                }

            }
        });

        GuideTip tip = new GuideTip();
        tip.setXOffset(offsetX);
        tip.setYOffset(offsetY);
        tip.setText(content);
        tip.setOnTipClickListener(v -> guideView.dismiss());
        guideBuilder.addComponent(tip);
        guideView = guideBuilder.createGuide();
        guideView.setCheckLocation(false);
        guideView.show(getActivity());
    }

    // 序号为1或2时追加"_序号"后缀
    public String appendIndexSuffix(String type, int stationIndex) {
        String newType;
        // Example: ("pm", 2) gives "pm_2", while an index of 0, 3 or a negative number returns
        // type unchanged.
        if(stationIndex == 1 || stationIndex == 2) {
            newType = type + "_" + stationIndex;
        } else {
            newType = type;
        }
        return newType;
    }

    /*======================================曲线图封装========================*/
    protected void styleChart(Chart<?> chart) {
        chart.getDescription().setEnabled(false);//表备注
        chart.setTouchEnabled(true);

        // Only bar and line charts get axis setup; other Chart types get just the description and
        // touch settings above. X granularity 10 matches the x = index * 10 spacing used by
        // loadChartData.
        if(chart instanceof BarLineChartBase) {
            BarLineChartBase<?> barLineChart = (BarLineChartBase<?>) chart;
            barLineChart.setDrawGridBackground(false);
            // 禁止拖动
            barLineChart.setDragEnabled(false);
            barLineChart.setScaleEnabled(false);
            // 禁用双指缩放
            barLineChart.setPinchZoom(false);

            // 左侧轴
            YAxis yAxisLeft = barLineChart.getAxisLeft();
            yAxisLeft.setDrawAxisLine(true);
            yAxisLeft.setDrawGridLines(false);
            yAxisLeft.setAxisMinimum(0f);//轴绘制的最小值：左边垂直轴
            yAxisLeft.setLabelCount(2, false);//轴上刻度个数
            // Clears any fixed maximum so the top of the axis follows the current data.
            yAxisLeft.resetAxisMaximum();
            yAxisLeft.setTextSize(8f);
            yAxisLeft.setTextColor(Color.DKGRAY);
            yAxisLeft.setValueFormatter(new DefaultAxisValueFormatter(0));

            // 右侧轴
            YAxis yAxisRight = barLineChart.getAxisRight();
            yAxisRight.setDrawAxisLine(true);
            yAxisRight.setDrawGridLines(false);
            yAxisRight.setAxisMinimum(0f);
            yAxisRight.setLabelCount(2, false);
            yAxisRight.resetAxisMaximum();
            yAxisRight.setTextSize(8f);
            yAxisRight.setTextColor(Color.DKGRAY);
            yAxisRight.setValueFormatter(new DefaultAxisValueFormatter(0));

            // 底轴
            XAxis xAxis = barLineChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置标签的位置
            xAxis.setTextSize(10f);
            xAxis.setTextColor(Color.DKGRAY);
            xAxis.setDrawAxisLine(true);
            xAxis.setDrawGridLines(false);
            xAxis.setGranularity(10f);
            xAxis.setLabelCount(25);
            xAxis.setYOffset(10f);
            barLineChart.getAxisRight().setEnabled(true);
        }
    }
    /**
     * Each value is labelled by its bar, not by its number: x / 10 picks the source string from
     * xLabels, and that string must split on '|' into at least two parts. Example: the entry at x
     * = 20 uses xLabels[2], and "7|12" is shown as "7/12".
     */
    protected void formatBarChart(ChartData dataSet, ArrayList<String> xLabels) {
        dataSet.setValueTextSize(8f);
        dataSet.setValueTextColor(Color.DKGRAY);
        dataSet.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) ->{
            String rawString = xLabels.get((int) (entry.getX() / 10));
            String[] parts = rawString.split("\\|");
            return parts[0] + "/" + parts[1];
        });
    }

    /**
     * Makes an in-memory database named report.realm the default, so nothing is written to disk,
     * and opens the instance only on the first resume; later resumes keep the same instance.
     */
    @Override
    public void onResume() {
        super.onResume();
        //生成realm的数据库入口
        RealmConfiguration config = new RealmConfiguration.Builder().name("report.realm").inMemory().deleteRealmIfMigrationNeeded().build();
        Realm.setDefaultConfiguration(config);
        if(realm==null){
            realm = Realm.getDefaultInstance();
        }
    }

    /**
     * Replaces all DashboardSeries rows in one transaction. Each "a|b" becomes a two-segment stack
     * [a, b - a] at x = i * 10, so the top of the stack equals b. When b equals a, the second
     * segment is 0.00001 if a is non-zero and 0 otherwise. Examples: "3|5" gives [3, 2], "4|4"
     * gives [4, 0.00001], "0|0" gives [0, 0]. Requires realm to be open, so it must be called
     * after onResume.
     */
    protected void loadChartData(ArrayList<String> chartData) {
        realm.beginTransaction();

        // 清空数据库已有的图表数据
        realm.delete(DashboardSeries.class);

        for (int i = 0; i < chartData.size(); i++) {
            String[] parts = chartData.get(i).split("\\|");
            float[] yValues = new float[2];

            yValues[0] = Integer.parseInt(parts[0]);
            if (Integer.parseInt(parts[1]) - Integer.parseInt(parts[0]) == 0) {
                yValues[1] = Integer.parseInt(parts[0]) != 0 ? 1.0E-5F : 0;
            } else {
                yValues[1] = Integer.parseInt(parts[1]) - Integer.parseInt(parts[0]);
            }

            DashboardSeries item = new DashboardSeries(i * 10, yValues);
            realm.copyToRealm(item);
        }

        realm.commitTransaction();
    }

    // 写入堆叠图表数据，按新数据重建数据集，并设置数值标签
    protected void fillStackedValues(BarData barData, ArrayList<String> chartData) {
        loadChartData(chartData);
        // Expects the first data set to be a RealmBarDataSet over DashboardSeries. It is cleared
        // and rebuilt from its own Realm results, which now hold the rows just written, and then
        // the labels are formatted for the new strings.
        RealmBarDataSet<DashboardSeries> dataSet = (RealmBarDataSet<DashboardSeries>) barData.getDataSetByIndex(0);
        dataSet.clear();
        dataSet.build(dataSet.getResults());
        barData.notifyDataChanged();
        formatBarChart(barData, chartData);
    }
}
