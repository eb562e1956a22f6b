/*
 * Finds the store record screen's toolbar, grid and store-name text under a root view and assigns
 * them to StoreRecordActivity's fields; a missing view or one of the wrong type causes an error.
 * unbind nulls the three fields, and a second call throws.
 */
package garbezo.e_watch.ui.storerecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garbezo.e_watch.R;

public class StoreRecordActivity_ViewBinding implements Unbinder {
  private StoreRecordActivity target;

  @UiThread
  public StoreRecordActivity_ViewBinding(StoreRecordActivity target, View source) {
    this.target = target;

    // No listeners are attached, so only the target reference has to be kept.
    target.tbStoreRecord = Utils.findRequiredViewAsType(source, R.id.tbStoreRecord, "field 'tbStoreRecord'", Toolbar.class);
    target.gvStoreRecord = Utils.findRequiredViewAsType(source, R.id.gvStoreRecord, "field 'gvStoreRecord'", GridView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tvStoreName, "field 'tvStoreName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbStoreRecord = null;
    target.gvStoreRecord = null;
    target.tvStoreName = null;
  }
}
