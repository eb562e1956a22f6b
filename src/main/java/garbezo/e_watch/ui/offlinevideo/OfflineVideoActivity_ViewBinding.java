/*
 * Binds OfflineVideoActivity's toolbar, list and record button from the given root and forwards
 * record button taps to onClick through a debouncing listener. unbind clears those fields and the
 * listener, and a second unbind throws.
 */
package garbezo.e_watch.ui.offlinevideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import garbezo.e_watch.R;

public class OfflineVideoActivity_ViewBinding implements Unbinder {
  private OfflineVideoActivity target;

  private View viewRecord;

  @UiThread
  public OfflineVideoActivity_ViewBinding(final OfflineVideoActivity target, View source) {
    this.target = target;

    View view;
    target.tbOfflineVideo = Utils.findRequiredViewAsType(source, R.id.tbOfflineVideo, "field 'tbOfflineVideo'", Toolbar.class);
    target.rvVideoList = Utils.findRequiredViewAsType(source, R.id.rvVideoList, "field 'rvVideoList'", RecyclerView.class);
    // A single lookup serves both the ivRecord field and the click binding, so the same view is
    // cast, kept for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.ivRecord, "field 'ivRecord' and method 'onClick'");
    target.ivRecord = Utils.castView(view, R.id.ivRecord, "field 'ivRecord'", ImageView.class);
    viewRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes a second unbind fail the check above.
    this.target = null;

    target.tbOfflineVideo = null;
    target.rvVideoList = null;
    target.ivRecord = null;

    viewRecord.setOnClickListener(null);
    viewRecord = null;
  }
}
