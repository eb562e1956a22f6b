/*
 * Assigns PublicityDetailActivity's back button and WebView fields from the inflated layout and
 * clears them on unbind. Each lookup throws if its id is missing or the view has another type.
 * unbind may run once; a second call throws IllegalStateException. No listeners are attached here,
 * because the activity sets its own back click.
 */
package garbezo.e_watch.ui.publicitydetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garbezo.e_watch.R;

public class PublicityDetailActivity_ViewBinding implements Unbinder {
  private PublicityDetailActivity target;

  @UiThread
  public PublicityDetailActivity_ViewBinding(PublicityDetailActivity target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'mBack'", ImageView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicityDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mWebView = null;
  }
}
