/*
 * Binds the line chart activity's two text views, its back image and its chart, and routes clicks
 * on the back view to the activity's onClick. The clicked view is kept so that unbind can detach
 * its listener after nulling the activity's fields. A second unbind throws because the activity
 * reference is already null.
 */
package garbezo.e_watch.ui.main.fragment.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;

import garbezo.e_watch.R;

public class LineChartActivity_ViewBinding implements Unbinder {
    private LineChartActivity activity;
    /**
     * Kept only so unbind can remove the click listener.
     */
    private View backClickView;

    @UiThread
    public LineChartActivity_ViewBinding(LineChartActivity activity, View source) {
        this.activity = activity;
        activity.textLine = Utils.findRequiredViewAsType(source, R.id.textLine, "field 'textLine'", TextView.class);
        activity.proName = Utils.findRequiredViewAsType(source, R.id.proName, "field 'proName'", TextView.class);
        View view;
        // Found first as a plain View so that the same instance can be cast for the field and then
        // given the listener.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
        activity.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        backClickView = view;
        // Butter Knife's debouncing listener skips rapid repeat clicks, so a quick double tap on
        // back calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClick(clickedView);
            }
        });
        activity.mLineChart = Utils.findRequiredViewAsType(source, R.id.chartLine, "field 'mLineChart'", LineChart.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LineChartActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        activity.textLine = null;
        activity.proName = null;
        activity.back = null;
        activity.mLineChart = null;

        // Removing the listener drops the anonymous class, which holds a reference to the
        // activity.
        backClickView.setOnClickListener(null);
        backClickView = null;
    }
}
