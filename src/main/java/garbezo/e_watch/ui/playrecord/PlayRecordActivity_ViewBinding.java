/*
 * Connects a PlayRecordActivity to the views of its inflated layout and later disconnects it. The
 * constructor looks up eight views by id and stores them in the activity's fields. It routes
 * clicks on ivBack, ivList and tvShare to the activity's one onClick method. unbind nulls those
 * fields and removes the three listeners, so it must run after the constructor and at most once.
 */
package garbezo.e_watch.ui.playrecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import garbezo.e_watch.R;

public class PlayRecordActivity_ViewBinding implements Unbinder {
  private PlayRecordActivity target;

  /**
   * The clickable views are kept here, apart from the activity's fields, so unbind can still
   * detach their listeners after it has nulled those fields.
   */
  private View ivBackView;

  private View ivListView;

  private View tvShareView;

  @UiThread
  public PlayRecordActivity_ViewBinding(final PlayRecordActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or the view has another type,
    // so a layout that drops one of these ids fails here rather than later.
    target.tollbar = Utils.findRequiredViewAsType(source, R.id.tbPlayRecord, "field 'tollbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Clicks pass through the ButterKnife debouncing listener before reaching onClick, and one
    // shared handler serves three views, so onClick must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tvTitleName, "field 'tvTitleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivList, "field 'ivList' and method 'onClick'");
    target.ivList = Utils.castView(view, R.id.ivList, "field 'ivList'", ImageView.class);
    ivListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvShare, "field 'tvShare' and method 'onClick'");
    target.tvShare = Utils.castView(view, R.id.tvShare, "field 'tvShare'", TextView.class);
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.video_player = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'video_player'", SampleVideo.class);
    target.mPicture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'mPicture'", ImageView.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'mRvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayRecordActivity target = this.target;
    // A second unbind finds target already null and throws, which makes unbinding one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tollbar = null;
    target.ivBack = null;
    target.tvTitleName = null;
    target.ivList = null;
    target.tvShare = null;
    target.video_player = null;
    target.mPicture = null;
    target.mRvList = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivListView.setOnClickListener(null);
    ivListView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
  }
}
