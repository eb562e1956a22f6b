/*
 * Binds ReportFormFragment's fields to views in its layout and routes clicks on the query,
 * general, single and organize views to target.OnClick, then reverses both in unbind. Views that
 * are both fields and click sources are found once, cast onto the target and kept here so their
 * listeners can be removed later. Every lookup is required, so a layout missing any of these ids
 * fails during construction.
 */
package garbezo.e_watch.ui.main.fragment.reportform;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import garbezo.e_watch.R;

public class ReportFormFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings are already released.
   */
  private ReportFormFragment target;

  private View tvQuery;

  private View tvGeneral;

  private View tvSingle;

  private View ibOrganize;

  @UiThread
  public ReportFormFragment_ViewBinding(final ReportFormFragment target, View source) {
    this.target = target;

    // Plain fields are bound with one typed lookup each; only views with click handling also get a
    // private field here.
    target.mLLMoreChart = Utils.findRequiredViewAsType(source, R.id.ll_moreChart, "field 'mLLMoreChart'", LinearLayout.class);
    target.lvReportForm = Utils.findRequiredViewAsType(source, R.id.lvReportForm, "field 'lvReportForm'", ListView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    View view;
    // Field tvQuery binds to R.id.btnQuery, just as tvGeneral binds to btnGeneral and tvSingle to
    // btnSingle.
    view = Utils.findRequiredView(source, R.id.btnQuery, "field 'tvQuery' and method 'OnClick'");
    target.tvQuery = Utils.castView(view, R.id.btnQuery, "field 'tvQuery'", TextView.class);
    tvQuery = view;
    // DebouncingOnClickListener ignores repeat clicks until its queued re-enable runs on the main
    // thread, so a rapid double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.managerShow = Utils.findRequiredViewAsType(source, R.id.ll_managerShow, "field 'managerShow'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnGeneral, "field 'tvGeneral' and method 'OnClick'");
    target.tvGeneral = Utils.castView(view, R.id.btnGeneral, "field 'tvGeneral'", TextView.class);
    tvGeneral = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSingle, "field 'tvSingle' and method 'OnClick'");
    target.tvSingle = Utils.castView(view, R.id.btnSingle, "field 'tvSingle'", TextView.class);
    tvSingle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // ibOrganize is cast to ImageView while the other three click targets are TextViews; the
    // layout's view types must match these casts.
    view = Utils.findRequiredView(source, R.id.ibOrganize, "field 'ibOrganize' and method 'OnClick'");
    target.ibOrganize = Utils.castView(view, R.id.ibOrganize, "field 'ibOrganize'", ImageView.class);
    ibOrganize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The RecyclerView is bound as a field only, with no click handler attached here.
    target.mItemSelect = Utils.findRequiredViewAsType(source, R.id.itemSelect, "field 'mItemSelect'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportFormFragment target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields leaves it holding no views after unbinding; listeners are
    // detached separately below.
    target.mLLMoreChart = null;
    target.lvReportForm = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvQuery = null;
    target.managerShow = null;
    target.tvGeneral = null;
    target.tvSingle = null;
    target.ibOrganize = null;
    target.mItemSelect = null;

    tvQuery.setOnClickListener(null);
    tvQuery = null;
    tvGeneral.setOnClickListener(null);
    tvGeneral = null;
    tvSingle.setOnClickListener(null);
    tvSingle = null;
    ibOrganize.setOnClickListener(null);
    ibOrganize = null;
  }
}
