/*
 * Connects SetPwdActivity's annotated fields and its click handler to views found under a given
 * root view, and undoes that connection on unbind. The constructor looks up each required view and
 * casts it into the activity's field. For the five clickable views it installs a listener that
 * forwards to onClick, and it keeps a reference to each of those views. unbind clears the fields
 * and those listeners, and it may be called only once.
 */
package garbezo.e_watch.ui.setpassword;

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

public class SetPwdActivity_ViewBinding implements Unbinder {
  private SetPwdActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; views without a handler need no
   * such reference.
   */
  private View mBackView;

  private View mNextView;

  private View mCancelView;

  private View mNewPwdEyeView;

  private View mConfirmPwdEyeView;

  @UiThread
  public SetPwdActivity_ViewBinding(SetPwdActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'mBack' and method 'onClick'");
    target.mBack = Utils.castView(view, R.id.ivBack, "field 'mBack'", ImageView.class);
    mBackView = view;
    // The debouncing listener drops clicks that arrive in quick succession, then passes the
    // clicked view to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without click handlers are looked up and cast in one step.
    target.mNewPwd = Utils.findRequiredViewAsType(source, R.id.etNewPwd, "field 'mNewPwd'", EditText.class);
    target.mConfirmPwd = Utils.findRequiredViewAsType(source, R.id.etConfirmPwd, "field 'mConfirmPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'mNext' and method 'onClick'");
    target.mNext = Utils.castView(view, R.id.btnNext, "field 'mNext'", Button.class);
    mNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'mCancel' and method 'onClick'");
    target.mCancel = Utils.castView(view, R.id.btnCancel, "field 'mCancel'", Button.class);
    mCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNewPwdEye, "field 'mNewPwdEye' and method 'onClick'");
    target.mNewPwdEye = Utils.castView(view, R.id.ivNewPwdEye, "field 'mNewPwdEye'", ImageView.class);
    mNewPwdEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivConfirmPwdEye, "field 'mConfirmPwdEye' and method 'onClick'");
    target.mConfirmPwdEye = Utils.castView(view, R.id.ivConfirmPwdEye, "field 'mConfirmPwdEye'", ImageView.class);
    mConfirmPwdEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mImageCorrent1 = Utils.findRequiredViewAsType(source, R.id.ivCorrent1, "field 'mImageCorrent1'", ImageView.class);
    target.mImageCorrent2 = Utils.findRequiredViewAsType(source, R.id.ivCorrent2, "field 'mImageCorrent2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPwdActivity target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.mBack = null;
    target.mNewPwd = null;
    target.mConfirmPwd = null;
    target.mNext = null;
    target.mCancel = null;
    target.mNewPwdEye = null;
    target.mConfirmPwdEye = null;
    target.mImageCorrent1 = null;
    target.mImageCorrent2 = null;

    // Removing the listeners stops these views from forwarding clicks to the activity after
    // unbind.
    mBackView.setOnClickListener(null);
    mBackView = null;
    mNextView.setOnClickListener(null);
    mNextView = null;
    mCancelView.setOnClickListener(null);
    mCancelView = null;
    mNewPwdEyeView.setOnClickListener(null);
    mNewPwdEyeView = null;
    mConfirmPwdEyeView.setOnClickListener(null);
    mConfirmPwdEyeView = null;
  }
}
