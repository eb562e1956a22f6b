/*
 * Looks up the activity's two TextViews by id. Each lookup fails if its view is missing or has the
 * wrong type. unbind clears both fields and may only be called once.
 */
package garbezo.e_watch.ui.main.fragment.reportform.singleproject;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garbezo.e_watch.R;

public class SingleProjectActivity_ViewBinding implements Unbinder {
  private SingleProjectActivity target;

  @UiThread
  public SingleProjectActivity_ViewBinding(SingleProjectActivity target, View source) {
    this.target = target;

    target.mTvMinUnit = Utils.findRequiredViewAsType(source, R.id.tvMinUnit, "field 'mTvMinUnit'", TextView.class);
    target.mTvShared = Utils.findRequiredViewAsType(source, R.id.tvShared, "field 'mTvShared'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleProjectActivity target = this.target;
    // A second call finds target already nulled and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMinUnit = null;
    target.mTvShared = null;
  }
}
