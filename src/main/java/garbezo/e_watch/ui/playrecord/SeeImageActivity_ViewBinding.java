/*
 * Fills SeeImageActivity's PhotoView field from the inflated layout and clears it on unbind. The
 * lookup throws if R.id.see_image is missing or is not a PhotoView, and a second unbind throws.
 */
package garbezo.e_watch.ui.playrecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garbezo.e_watch.R;

import uk.co.senab.photoview.PhotoView;

public class SeeImageActivity_ViewBinding implements Unbinder {
  private SeeImageActivity target;

  @UiThread
  public SeeImageActivity_ViewBinding(SeeImageActivity target, View source) {
    this.target = target;

    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.see_image, "field 'mPhotoView'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeeImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoView = null;
  }
}
