/*
 * Connects ServerSetActivity to its layout: the constructor finds and type-checks the two radio
 * buttons and the address field, and routes clicks on btnSave and btnCancel to onClick; unbind
 * clears those fields and listeners.
 */
package garbezo.e_watch.ui.serverset;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import garbezo.e_watch.R;

public class ServerSetActivity_ViewBinding implements Unbinder {
  private ServerSetActivity target;

  /**
   * Save and Cancel have no fields in the activity, so only these references let unbind detach
   * their listeners.
   */
  private View viewSave;

  private View viewCancel;

  @UiThread
  public ServerSetActivity_ViewBinding(ServerSetActivity target, View source) {
    this.target = target;

    View view;
    target.rbDefaultUrl = Utils.findRequiredViewAsType(source, R.id.rbDefaultUrl, "field 'rbDefaultUrl'", RadioButton.class);
    target.rbUserUrl = Utils.findRequiredViewAsType(source, R.id.rbUserUrl, "field 'rbUserUrl'", RadioButton.class);
    target.etIPPort = Utils.findRequiredViewAsType(source, R.id.etIPPort, "field 'etIPPort'", EditText.class);
    // findRequiredView throws if btnSave is missing from the layout; the text names only the
    // method because no field is bound.
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'onClick'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClick'");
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
    ServerSetActivity target = this.target;
    // target is nulled first, so calling unbind twice throws here instead of touching the cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbDefaultUrl = null;
    target.rbUserUrl = null;
    target.etIPPort = null;

    viewSave.setOnClickListener(null);
    viewSave = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
