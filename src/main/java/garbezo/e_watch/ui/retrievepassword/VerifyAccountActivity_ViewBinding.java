/*
 * Connects VerifyAccountActivity to its inflated layout. The constructor finds each view by id in
 * source, assigns it to the matching field of target, and sends clicks on ivBack, tvGetDynamicPwd,
 * btnNext and btnCancel to target.onClick. unbind undoes every step, clearing the fields and the
 * listeners so the views no longer reference the activity.
 */
package garbezo.e_watch.ui.retrievepassword;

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

public class VerifyAccountActivity_ViewBinding implements Unbinder {
  private VerifyAccountActivity target;

  /**
   * The four clickable views are kept so unbind can remove their listeners after target's fields
   * are cleared.
   */
  private View viewBack;

  private View viewGetDynamicPwd;

  private View viewNext;

  private View viewCancel;

  @UiThread
  public VerifyAccountActivity_ViewBinding(VerifyAccountActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and castView throws if the view is not
    // the expected type; the text names the field and method for that message.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'mBack' and method 'onClick'");
    target.mBack = Utils.castView(view, R.id.ivBack, "field 'mBack'", ImageView.class);
    viewBack = view;
    // DebouncingOnClickListener drops a click that arrives while a previous debounced click is
    // still pending, which keeps fast double taps from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are looked up and type-checked in a single call.
    target.mAccount = Utils.findRequiredViewAsType(source, R.id.etAccount, "field 'mAccount'", EditText.class);
    target.mCorrent = Utils.findRequiredViewAsType(source, R.id.ivCorrent, "field 'mCorrent'", ImageView.class);
    target.mDynamicPwd = Utils.findRequiredViewAsType(source, R.id.etDynamicPwd, "field 'mDynamicPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvGetDynamicPwd, "field 'mGetDynamicPwd' and method 'onClick'");
    target.mGetDynamicPwd = Utils.castView(view, R.id.tvGetDynamicPwd, "field 'mGetDynamicPwd'", TextView.class);
    viewGetDynamicPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'mNext' and method 'onClick'");
    target.mNext = Utils.castView(view, R.id.btnNext, "field 'mNext'", Button.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'mCancel' and method 'onClick'");
    target.mCancel = Utils.castView(view, R.id.btnCancel, "field 'mCancel'", Button.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyAccountActivity target = this.target;
    // A second call fails here because target is nulled just below, before anything else is
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mAccount = null;
    target.mCorrent = null;
    target.mDynamicPwd = null;
    target.mGetDynamicPwd = null;
    target.mNext = null;
    target.mCancel = null;

    // Each anonymous listener holds target, so leaving them set would keep the activity reachable
    // from its views.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewGetDynamicPwd.setOnClickListener(null);
    viewGetDynamicPwd = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
