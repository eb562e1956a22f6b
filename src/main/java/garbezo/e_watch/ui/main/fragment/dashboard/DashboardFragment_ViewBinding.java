/*
 * Binds the dashboard fragment's view fields to views found in an inflated layout, and clears them
 * again on unbind. The constructor looks up each id in the source view with Butter Knife's
 * required lookup and writes the result straight into the fragment's package-visible fields. A
 * lookup throws if a view is missing or has the wrong type. unbind is meant to be called once
 * after construction; a second call throws because the stored fragment reference has already been
 * nulled.
 */
package garbezo.e_watch.ui.main.fragment.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garbezo.e_watch.R;

public class DashboardFragment_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can reach the fields; it is null after unbind, which is how a repeated
     * unbind is detected.
     */
    private DashboardFragment fragment;

    @UiThread
    public DashboardFragment_ViewBinding(DashboardFragment fragment, View source) {
        this.fragment = fragment;
        // Each lookup throws an exception naming the field if the id is absent or the view is not
        // of the given class, so every id here must exist in the layout passed as source.
        fragment.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        fragment.mInfoPublicity = Utils.findRequiredViewAsType(source, R.id.tvInfoPublicity, "field 'mInfoPublicity'", TextView.class);
        fragment.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'mLinearLayout'", LinearLayout.class);
        fragment.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
        fragment.mStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'mStartTime'", TextView.class);
        fragment.mEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'mEndTime'", TextView.class);
        fragment.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", TextView.class);
        fragment.mllWebView = Utils.findRequiredViewAsType(source, R.id.llWebContainer, "field 'mllWebView'", LinearLayout.class);
        fragment.mllBrand = Utils.findRequiredViewAsType(source, R.id.llBrand, "field 'mllBrand'", LinearLayout.class);
        fragment.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        fragment.mSpBrand = Utils.findRequiredViewAsType(source, R.id.spBrand, "field 'mSpBrand'", Spinner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be nulled before the views are cleared; a second call
        // finds null and throws.
        DashboardFragment fragment = this.fragment;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;
        // Nulling each view field drops the fragment's references to the view hierarchy once the
        // bindings are released.
        fragment.toolbar = null;
        fragment.mInfoPublicity = null;
        fragment.mLinearLayout = null;
        fragment.mScrollView = null;
        fragment.mStartTime = null;
        fragment.mEndTime = null;
        fragment.mSearch = null;
        fragment.mllWebView = null;
        fragment.mllBrand = null;
        fragment.mProgressBar = null;
        fragment.mSpBrand = null;
    }
}
