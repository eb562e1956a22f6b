/*
 * Fills SeeImageActivity's image field from the inflated layout and clears it on unbind. The
 * lookup throws if R.id.image is missing or is not an ImageView, and calling unbind twice throws.
 */
package garbezo.e_watch.ui.publicitydetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garbezo.e_watch.R;

public class SeeImageActivity_ViewBinding implements Unbinder {
  private SeeImageActivity target;

  @UiThread
  public SeeImageActivity_ViewBinding(SeeImageActivity target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeeImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
