/*
 * Assigns the activity's three view fields from views looked up by id in the source view. unbind
 * later sets those fields back to null.
 */
package garbezo.e_watch.ui.recordview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garbezo.e_watch.R;

public class RecordViewActivity_ViewBinding implements Unbinder {
  private RecordViewActivity target;

  @UiThread
  public RecordViewActivity_ViewBinding(RecordViewActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or has another type. The quoted text names the
    // field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tbRecordView = Utils.findRequiredViewAsType(source, R.id.tbRecordView, "field 'tbRecordView'", Toolbar.class);
    target.gvVideoType = Utils.findRequiredViewAsType(source, R.id.gvVideoType, "field 'gvVideoType'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordViewActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tbRecordView = null;
    target.gvVideoType = null;
  }
}
