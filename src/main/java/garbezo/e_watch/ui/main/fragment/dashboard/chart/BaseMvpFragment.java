/*
 * Base fragment for screens that pair a presenter with a model. onAttach keeps the host as a
 * BaseActivity. onCreateView inflates the layout, binds views, builds the presenter and model from
 * the type arguments and runs the setup hooks in a fixed order. onResume opens an in-memory Realm,
 * which saveChartData writes chart series into, and onDestroy closes it and releases the bindings
 * and the presenter. The loading dialog, toast, offline dialog and navigation helpers all go
 * through the stored activity, and styleChart and styleDataSet format MPAndroidChart charts for
 * series whose x values are spaced 10 apart.
 */
package garbezo.e_watch.ui.main.fragment.dashboard.chart;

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
import com.github.mikephil.charting.data.ChartData;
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

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;

public abstract class BaseMvpFragment<T extends BasePresenter, E extends BaseModel> extends Fragment {

    /**
     * Null until onCreateView creates it, and only bound to this fragment when the fragment
     * implements BaseView.
     */
    public T presenter;
    public E model;

    /**
     * Set by ButterKnife.bind in onCreateView and unbound in onDestroy.
     */
    public Unbinder unbinder;
    /**
     * Null until the first onResume.
     */
    protected Realm realm;

    public BaseActivity activity;
    /**
     * Holds the inflated layout that onCreateView returns.
     */
    public View rootView;
    /**
     * Created on the first showLoading call and reused by later calls.
     */
    public Dialog loadingDialog;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        activity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Realm is initialised here, before onResume sets the default configuration and opens an
        // instance.
        Realm.init(activity);
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // presenter and model are created from the first and second type arguments
        presenter = (T) GenericInstanceFactory.newTypeArgInstance(this, 0);
        model = (E) GenericInstanceFactory.newTypeArgInstance(this, 1);
        // Subclass hooks run in this order, and all of them run before presenter.bind, so a hook
        // that calls into the presenter does so before it is bound.
        initView(rootView, savedInstanceState);
        setupViews();
        setupData();
        setupListeners();
        // A subclass that does not implement BaseView still gets a presenter and model, but the
        // presenter is never bound.
        if (this instanceof BaseView)
            presenter.bind(this, model);
        return rootView;
    }

    /**
     * Layout resource that onCreateView inflates for rootView.
     */
    protected abstract int getLayoutId();

    /**
     * Called after the views are bound and the presenter and model exist, but before setupViews.
     */
    protected abstract void initView(View root, Bundle savedInstanceState);

    protected void setupViews() {
    }

    protected void setupData() {
    }

    protected void setupListeners() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the instance taken in onResume, if the fragment got that far.
        if (realm != null) realm.close();
        if (unbinder != null) unbinder.unbind();
        if (presenter != null) presenter.release();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 页面跳转
     */
    public void navigateTo(Class<? extends Activity> clazz) {
        // Uses the activity stored in onAttach, so it only works while the fragment is attached.
        startActivity(new Intent(activity, clazz));
        activity.overridePendingTransition(R.animator.activity_in_enter, R.animator.activity_in_exit);
    }


    public void showToast(String msg) {
        ToastUtils.showToast(activity, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 离线提示
     */
    public void showOfflineDialog() {
        // Both buttons finish every activity through DialogUtils, and only the positive button
        // then opens LoginActivity.
        DialogHelper.showDialog(activity, "离线通知", "该账号在其他设备登录，已被迫下线，需要重新登录吗？", "登录", "退出", false, new DialogHelper.DialogClickListener() {
            @Override
            public void onPositiveClick() {
                //登录
                DialogUtils.finishAllActivities();
                navigateTo(LoginActivity.class);
            }

            @Override
            public void onNegativeClick() {
                DialogUtils.finishAllActivities();
            }
        });
    }


    /**
     * Each call inflates a fresh layout and sets it as the dialog's content. context is used for
     * that inflation and, on the first call only, to create the dialog.
     */
    public void showLoading(Context context, String text, boolean showCancel) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        LinearLayout layoutDlgLoading = (LinearLayout) view.findViewById(R.id.dialog_loading_view);
        TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);
        tipTextView.setText(text);// 设置加载信息

        // Later calls keep the dialog made on the first call, even when they pass a different
        // context.
        if (loadingDialog == null) {
            // 创建自定义样式dialog
            loadingDialog = new Dialog(context, R.style.LoadingDialogStyle);
        }
        // showCancel controls the back button only, because touches outside the dialog never
        // dismiss it.
        loadingDialog.setCancelable(showCancel);
        loadingDialog.setCanceledOnTouchOutside(false);//不可以点击外部
        // The content fills the full-screen window set below.
        loadingDialog.setContentView(layoutDlgLoading, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局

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
     * Does nothing if showLoading was never called or the dialog is already hidden.
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Every chart loses its description and accepts touch. Bar and line charts are also fixed in
     * place, with no drag or zoom, and get matching left and right axes that start at 0 with
     * integer labels.
     */
    protected void styleChart(Chart<?> chart) {
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);

        if (chart instanceof BarLineChartBase) {
            BarLineChartBase<?> barLineChart = (BarLineChartBase<?>) chart;
            barLineChart.setDrawGridBackground(false);
            barLineChart.setDragEnabled(false);
            barLineChart.setScaleEnabled(false);
            barLineChart.setPinchZoom(false);

            YAxis leftAxis = barLineChart
                    .getAxisLeft();
            leftAxis.setDrawAxisLine(true);
            leftAxis.setDrawGridLines(false);
            leftAxis.setAxisMinimum(0f);
            leftAxis.setLabelCount(2, false);
            // Clears any fixed maximum so the top of the axis follows the data.
            leftAxis.resetAxisMaximum();
            leftAxis.setTextSize(8f);
            leftAxis.setTextColor(Color.DKGRAY);
            // A formatter with 0 digits shows axis values as whole numbers.
            leftAxis.setValueFormatter(new DefaultAxisValueFormatter(0));

            YAxis rightAxis = barLineChart.getAxisRight();
            rightAxis.setDrawAxisLine(true);
            rightAxis.setDrawGridLines(false);
            rightAxis.setAxisMinimum(0f);
            rightAxis.setLabelCount(2, false);
            rightAxis.resetAxisMaximum();
            rightAxis.setTextSize(8f);
            rightAxis.setTextColor(Color.DKGRAY);
            rightAxis.setValueFormatter(new DefaultAxisValueFormatter(0));

            XAxis xAxis = barLineChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextSize(10f);
            xAxis.setTextColor(Color.DKGRAY);
            xAxis.setDrawAxisLine(true);
            xAxis.setDrawGridLines(false);
            // A granularity of 10 matches the x positions i * 10 that saveChartData stores, so the
            // axis gets at most one label per entry.
            xAxis.setGranularity(10f);
            xAxis.setLabelCount(25);
            xAxis.setYOffset(10f);

            // The right axis is styled like the left one above and stays visible.
            barLineChart.getAxisRight().setEnabled(true);
        }
    }

    /**
     * Each value label is read from xValues at index getX() / 10, truncated: 30 picks entry 3 and 25
     * picks entry 2.
     */
    protected void styleDataSet(ChartData dataSet, ArrayList<String> xValues) {
        dataSet.setValueTextSize(8f);
        dataSet.setValueTextColor(Color.DKGRAY);
        dataSet.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) -> {
            // For an entry "3|5" the label is "3/5". An entry with no "|" throws
            // ArrayIndexOutOfBoundsException, and an x value past the end of xValues throws
            // IndexOutOfBoundsException.
            String[] split = xValues.get((int) (entry.getX() / 10)).split("\\|");
            return split[0] + "/" + split[1];
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // realm is taken on the first resume and kept until onDestroy. saveChartData uses it, so
        // it must not run before the first onResume.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .name("dash.realm")
                .inMemory()
                .deleteRealmIfMigrationNeeded()
                .build());
        if (realm == null) realm = Realm.getDefaultInstance();
    }


    /**
     * Replaces the stored series; each "first|second" entry becomes the values first and second - first.
     */
    protected void saveChartData(ArrayList<String> chartData) {
        realm.beginTransaction();
        // Every stored series is deleted before the new entries are written, so the store holds
        // only the latest call's data.
        realm.delete(DashboardSeries.class);
        for (int i = 0; i < chartData.size(); i++) {
            float delta;
            // Each entry must be "int|int". A bad entry throws partway through the loop, before
            // realm.commitTransaction() is reached.
            int x = Integer.parseInt(chartData.get(i).split("\\|")[0]);
            int secondValue = Integer.parseInt(chartData.get(i).split("\\|")[1]);
            // When both parts are equal, a non-zero value stores a delta of 0.00001 and zero
            // stores 0. So "5|5" becomes {5, 0.00001}, "0|0" becomes {0, 0}, and "3|8" becomes {3,
            // 5}.
            if (secondValue - x == 0) {
                int value = Integer.parseInt(chartData.get(i).split("\\|")[0]);
                if (value != 0) {
                    delta = 0.00001f;
                } else {
                    delta = 0;
                }
            } else {
                int value = Integer.parseInt(chartData.get(i).split("\\|")[1]);

                delta = value - x;
            }
            float[] y = {x, delta};
            // x is i * 10, so the entry at index 3 is stored at x = 30, which styleDataSet maps
            // back to index 3.
            DashboardSeries dashboardSeries = new DashboardSeries(i * 10, y);
            realm.copyToRealm(dashboardSeries);
        }
        realm.commitTransaction();
    }
}
