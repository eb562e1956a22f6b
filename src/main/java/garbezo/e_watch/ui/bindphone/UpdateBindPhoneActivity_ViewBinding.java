/*
 * Connects UpdateBindPhoneActivity to its layout. The constructor finds six required views by ID
 * and assigns them to the activity's fields. The four clickable ones (back, get-password label,
 * next, cancel) get a debouncing listener that forwards to onClick, and they are also kept in
 * fields here so unbind can detach their listeners. unbind nulls every field it set and may run
 * only once.
 */
package garbezo.e_watch.ui.bindphone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import garbezo.e_watch.R;

public class UpdateBindPhoneActivity_ViewBinding implements Unbinder {
  private UpdateBindPhoneActivity activity;

  private View backView;
  private View getCodeView;
  private View nextView;
  private View cancelView;

  @UiThread
  public UpdateBindPhoneActivity_ViewBinding(UpdateBindPhoneActivity activity, View view) {
    this.activity = activity;

    View view1;
    view1 = Utils.findRequiredView(view, R.id.ivBack, "field 'mBack' and method 'onClick'");
    activity.mBack = Utils.castView(view1, R.id.ivBack, "field 'mBack'", ImageView.class);
    backView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    // The two text fields get no listener, so they are only assigned and not kept for unbind.
    activity.mPhone = Utils.findRequiredViewAsType(view, R.id.etPhone, "field 'mPhone'", EditText.class);
    activity.mDynamicPwd = Utils.findRequiredViewAsType(view, R.id.etDynamicPwd, "field 'mDynamicPwd'", EditText.class);
    // The password label is a TextView but takes clicks the same way as the buttons.
    view1 = Utils.findRequiredView(view, R.id.tvGetDynamicPwd, "field 'mGetDynamicPwd' and method 'onClick'");
    activity.mGetDynamicPwd = Utils.castView(view1, R.id.tvGetDynamicPwd, "field 'mGetDynamicPwd'", TextView.class);
    getCodeView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.btnNext, "field 'mNext' and method 'onClick'");
    activity.mNext = Utils.castView(view1, R.id.btnNext, "field 'mNext'", Button.class);
    nextView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.btnCancel, "field 'mCancel' and method 'onClick'");
    activity.mCancel = Utils.castView(view1, R.id.btnCancel, "field 'mCancel'", Button.class);
    cancelView = view1;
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
    UpdateBindPhoneActivity activity = this.activity;
    // The activity field doubles as the bound flag: null means unbind already ran, so a second
    // call throws instead of failing on the nulled views.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.mBack = null;
    activity.mPhone = null;
    activity.mDynamicPwd = null;
    activity.mGetDynamicPwd = null;
    activity.mNext = null;
    activity.mCancel = null;

    // Detaching each listener before nulling its view drops the anonymous classes, which hold the
    // activity, from those views.
    backView.setOnClickListener(null);
    backView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
