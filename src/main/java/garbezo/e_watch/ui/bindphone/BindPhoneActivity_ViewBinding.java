/*
 * Connects BindPhoneActivity to its layout. The constructor looks up each required view by ID,
 * stores it in the activity's field, and gives the three clickable ones a debouncing listener that
 * forwards to the activity's onClick. Those three views are also kept here so that unbind can
 * later remove their listeners and null every field, after which the binding cannot be used again.
 */
package garbezo.e_watch.ui.bindphone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import garbezo.e_watch.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity activity;

  private View backView;
  private View removeBindView;
  private View updatePhoneView;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity activity, View view) {
    this.activity = activity;

    View view1;
    // findRequiredView fails with the given description if the layout lacks the ID; castView then
    // checks the view against ImageView before it is assigned.
    view1 = Utils.findRequiredView(view, R.id.ivBack, "field 'mBack' and method 'onClick'");
    activity.mBack = Utils.castView(view1, R.id.ivBack, "field 'mBack'", ImageView.class);
    backView = view1;
    // DebouncingOnClickListener drops clicks that arrive right after one it has just handled, so a
    // quick double tap runs onClick once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    activity.mPhone = Utils.findRequiredViewAsType(view, R.id.etPhone, "field 'mPhone'", EditText.class);
    view1 = Utils.findRequiredView(view, R.id.btnRemoveBind, "field 'mRemoveBind' and method 'onClick'");
    activity.mRemoveBind = Utils.castView(view1, R.id.btnRemoveBind, "field 'mRemoveBind'", Button.class);
    removeBindView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.btnUpdatePhone, "field 'mUpdatePhone' and method 'onClick'");
    activity.mUpdatePhone = Utils.castView(view1, R.id.btnUpdatePhone, "field 'mUpdatePhone'", Button.class);
    updatePhoneView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity activity = this.activity;
    // A second call throws, because the activity reference is cleared on the first call.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.mBack = null;
    activity.mPhone = null;
    activity.mRemoveBind = null;
    activity.mUpdatePhone = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so these views no
    // longer keep it reachable.
    backView.setOnClickListener(null);
    backView = null;
    removeBindView.setOnClickListener(null);
    removeBindView = null;
    updatePhoneView.setOnClickListener(null);
    updatePhoneView = null;
  }
}
