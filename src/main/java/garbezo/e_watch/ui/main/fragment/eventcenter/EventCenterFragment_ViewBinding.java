/*
 * ButterKnife view binding for EventCenterFragment. The constructor looks up eight views in source
 * by id and assigns them to the fragment's fields. findRequiredViewAsType throws if a view is
 * missing or has a different type, and the quoted field name appears in that error. unbind sets
 * those fields and the stored target back to null, so a second unbind throws
 * IllegalStateException.
 */
package garbezo.e_watch.ui.main.fragment.eventcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garbezo.e_watch.R;

public class EventCenterFragment_ViewBinding implements Unbinder {
  private EventCenterFragment target;

  @UiThread
  public EventCenterFragment_ViewBinding(EventCenterFragment target, View source) {
    this.target = target;

    target.mGroup = Utils.findRequiredViewAsType(source, R.id.rg, "field 'mGroup'", RadioGroup.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRb1 = Utils.findRequiredViewAsType(source, R.id.rb1, "field 'mRb1'", RadioButton.class);
    target.mRb2 = Utils.findRequiredViewAsType(source, R.id.rb2, "field 'mRb2'", RadioButton.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mRefresh'", SwipeRefreshLayout.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mBodyLayout = Utils.findRequiredViewAsType(source, R.id.rlBodyLayout, "field 'mBodyLayout'", RelativeLayout.class);
    target.mEventStatistic = Utils.findRequiredViewAsType(source, R.id.tvEventStatistic, "field 'mEventStatistic'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventCenterFragment target = this.target;
    // Clearing target here is what makes a second unbind call fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroup = null;
    target.mToolbar = null;
    target.mRb1 = null;
    target.mRb2 = null;
    target.mRefresh = null;
    target.mRecycler = null;
    target.mBodyLayout = null;
    target.mEventStatistic = null;
  }
}
