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

  private View view2131296337;

  private View view2131296325;

  @UiThread
  public ServerSetActivity_ViewBinding(ServerSetActivity target, View source) {
    this.target = target;

    View view;
    target.rbDefaultUrl = Utils.findRequiredViewAsType(source, R.id.rbDefaultUrl, "field 'rbDefaultUrl'", RadioButton.class);
    target.rbUserUrl = Utils.findRequiredViewAsType(source, R.id.rbUserUrl, "field 'rbUserUrl'", RadioButton.class);
    target.etIPPort = Utils.findRequiredViewAsType(source, R.id.etIPPort, "field 'etIPPort'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'onClick'");
    view2131296337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClick'");
    view2131296325 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbDefaultUrl = null;
    target.rbUserUrl = null;
    target.etIPPort = null;

    view2131296337.setOnClickListener(null);
    view2131296337 = null;
    view2131296325.setOnClickListener(null);
    view2131296325 = null;
  }
}
