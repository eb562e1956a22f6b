/*
 * Connects StoreListFragment's view fields to views found by id in the fragment's root view, using
 * ButterKnife's Utils lookups. Each lookup fails if the id is missing or the view has another
 * type. Four of the views, the info-publicity text, organize button, record button and play
 * button, send clicks to target.OnClick. Their click listeners are debounced, and these four views
 * are kept so unbind can detach their listeners. The constructor runs on the UI thread. unbind
 * nulls every bound field and can be called only once.
 */
package garbezo.e_watch.ui.main.fragment.storelist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import garbezo.e_watch.R;
import garbezo.e_watch.ui.view.EditTextWithDel;
import garbezo.e_watch.ui.view.IndexBar.IndexBar;

public class StoreListFragment_ViewBinding implements Unbinder {
  private StoreListFragment target;

  /**
   * These four references stay valid after unbind nulls the target's fields, so their listeners
   * can still be removed.
   */
  private View viewInfoPublicity;

  private View viewOrganize;

  private View viewRecord;

  private View viewPlay;

  @UiThread
  public StoreListFragment_ViewBinding(final StoreListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing. The description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.tvInfoPublicity, "field 'mInfoPublicity' and method 'OnClick'");
    // castView checks that the found view is a TextView before it is assigned.
    target.mInfoPublicity = Utils.castView(view, R.id.tvInfoPublicity, "field 'mInfoPublicity'", TextView.class);
    viewInfoPublicity = view;
    // DebouncingOnClickListener filters repeated clicks before doClick runs. All four click views
    // share target.OnClick, which gets the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // Views with no click handler are found and type-checked in one call.
    target.rlManager = Utils.findRequiredViewAsType(source, R.id.rlManager, "field 'rlManager'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvStoreList, "field 'recyclerView'", RecyclerView.class);
    target.indexBar = Utils.findRequiredViewAsType(source, R.id.indexBar, "field 'indexBar'", IndexBar.class);
    target.tvToast = Utils.findRequiredViewAsType(source, R.id.tvToast, "field 'tvToast'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srlStoreList, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.etSearchStore = Utils.findRequiredViewAsType(source, R.id.etSearchStore, "field 'etSearchStore'", EditTextWithDel.class);
    view = Utils.findRequiredView(source, R.id.ibOrganize, "field 'mIBOrganize' and method 'OnClick'");
    target.mIBOrganize = Utils.castView(view, R.id.ibOrganize, "field 'mIBOrganize'", ImageView.class);
    viewOrganize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.llStore = Utils.findRequiredViewAsType(source, R.id.llStore, "field 'llStore'", LinearLayout.class);
    target.rlStoreInfo = Utils.findRequiredViewAsType(source, R.id.rlStoreInfo, "field 'rlStoreInfo'", RelativeLayout.class);
    target.etGroupPath = Utils.findRequiredViewAsType(source, R.id.etGroupPath, "field 'etGroupPath'", EditText.class);
    // These ids are the same as in the store row layout, but here they are looked up in the
    // fragment's own view.
    target.tvStoreItemID = Utils.findRequiredViewAsType(source, R.id.tvStoreItemID, "field 'tvStoreItemID'", TextView.class);
    target.tvStoreItemName = Utils.findRequiredViewAsType(source, R.id.tvStoreItemName, "field 'tvStoreItemName'", TextView.class);
    target.ivExemption = Utils.findRequiredViewAsType(source, R.id.ivExemption, "field 'ivExemption'", ImageView.class);
    // The record and play buttons also go to OnClick, which gets the clicked view to tell them
    // apart.
    view = Utils.findRequiredView(source, R.id.ivRecord, "field 'ivRecord' and method 'OnClick'");
    target.ivRecord = Utils.castView(view, R.id.ivRecord, "field 'ivRecord'", ImageView.class);
    viewRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPlay, "field 'ivPlay' and method 'OnClick'");
    target.ivPlay = Utils.castView(view, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    viewPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreListFragment target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so later calls hit the check above.
    this.target = null;

    target.mInfoPublicity = null;
    target.rlManager = null;
    target.recyclerView = null;
    target.indexBar = null;
    target.tvToast = null;
    target.mSwipeRefreshLayout = null;
    target.etSearchStore = null;
    target.mIBOrganize = null;
    target.llStore = null;
    target.rlStoreInfo = null;
    target.etGroupPath = null;
    target.tvStoreItemID = null;
    target.tvStoreItemName = null;
    target.ivExemption = null;
    target.ivRecord = null;
    target.ivPlay = null;

    // Listeners are removed so the views no longer refer to the fragment through the click
    // callback.
    viewInfoPublicity.setOnClickListener(null);
    viewInfoPublicity = null;
    viewOrganize.setOnClickListener(null);
    viewOrganize = null;
    viewRecord.setOnClickListener(null);
    viewRecord = null;
    viewPlay.setOnClickListener(null);
    viewPlay = null;
  }
}
