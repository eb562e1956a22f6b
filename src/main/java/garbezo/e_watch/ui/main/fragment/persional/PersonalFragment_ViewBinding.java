/*
 * Connects PersonalFragment's annotated fields and its onClick handler to views in the inflated
 * layout, and undoes both in unbind. Each clickable view gets a DebouncingOnClickListener that
 * forwards to target.onClick. It is also kept in a private field so unbind can detach that
 * listener. unbind may be called once; a second call throws.
 */
package garbezo.e_watch.ui.main.fragment.persional;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import garbezo.e_watch.R;

public class PersonalFragment_ViewBinding implements Unbinder {
  private PersonalFragment target;

  private View llUserName;

  private View btnModifyPassword;

  private View llAboutUs;

  private View btnCheckVersion;

  private View btnLogout;

  /**
   * findRequiredView and findRequiredViewAsType throw if source lacks the id; the quoted text
   * names the field or method in that error.
   */
  @UiThread
  public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
    this.target = target;

    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.llUserName, "field 'llUserName' and method 'onClick'");
    target.llUserName = Utils.castView(view, R.id.llUserName, "field 'llUserName'", LinearLayout.class);
    // llUserName is both a target field and a click source, so the cast view goes to the fragment
    // and the raw view is kept here for unbind.
    llUserName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    // The modify-password row is found by R.id.llModityPassord but kept in btnModifyPassword.
    // PersonalFragment.onClick switches on that same id.
    view = Utils.findRequiredView(source, R.id.llModityPassord, "method 'onClick'");
    btnModifyPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAboutUs, "method 'onClick'");
    llAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCheckVersion, "method 'onClick'");
    btnCheckVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLogout, "method 'onClick'");
    btnLogout = view;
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
    PersonalFragment target = this.target;
    // Clearing target first makes any later unbind fail fast with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.llUserName = null;
    target.tvUserName = null;

    // Listeners are removed so these views can no longer call into the fragment after unbinding.
    llUserName.setOnClickListener(null);
    llUserName = null;
    btnModifyPassword.setOnClickListener(null);
    btnModifyPassword = null;
    llAboutUs.setOnClickListener(null);
    llAboutUs = null;
    btnCheckVersion.setOnClickListener(null);
    btnCheckVersion = null;
    btnLogout.setOnClickListener(null);
    btnLogout = null;
  }
}
