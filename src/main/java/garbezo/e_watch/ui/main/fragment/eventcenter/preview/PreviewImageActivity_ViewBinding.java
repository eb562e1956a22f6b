/*
 * Assigns PreviewImageActivity's pager and toolbar fields from the inflated layout and forwards
 * clicks on the delete view to its onClick. unbind reverses both steps and can run only once.
 */
package garbezo.e_watch.ui.main.fragment.eventcenter.preview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import garbezo.e_watch.R;

public class PreviewImageActivity_ViewBinding implements Unbinder {
    private PreviewImageActivity target;
    /**
     * Kept so that unbind can detach the click listener.
     */
    private View deleteView;

    @UiThread
    public PreviewImageActivity_ViewBinding(PreviewImageActivity target, View source) {
        this.target = target;
        View view;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_preview, "field 'mViewPager'", ViewPager.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tb_preview, "field 'mToolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.delete, "method 'onClick'");
        deleteView = view;
        // The debouncing listener ignores a click that follows another too closely, so one tap
        // cannot open two delete dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PreviewImageActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mToolbar = null;

        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
