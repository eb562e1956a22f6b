/*
 * ButterKnife binding for SingleActivity: the constructor finds the view with id chart in source
 * and assigns it to mChart2 as a HorizontalBarChart.
 */
package garbezo.e_watch.ui.main.fragment.reportform.single;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.HorizontalBarChart;

import garbezo.e_watch.R;

public class SingleActivity_ViewBinding implements Unbinder {
  private SingleActivity target;

  @UiThread
  public SingleActivity_ViewBinding(SingleActivity target, View source) {
    this.target = target;

    target.mChart2 = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart2'", HorizontalBarChart.class);
  }

  /**
   * Nulls mChart2 and forgets the target, so a second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    SingleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChart2 = null;
  }
}
