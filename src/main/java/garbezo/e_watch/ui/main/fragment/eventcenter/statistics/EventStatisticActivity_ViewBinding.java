/*
 * Connects the activity's five annotated view fields to views found by id in a source view.
 * Utils.findRequiredViewAsType fails when a view is missing or has the wrong type. unbind clears
 * those fields and the stored target; calling it a second time throws IllegalStateException.
 */
package garbezo.e_watch.ui.main.fragment.eventcenter.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garbezo.e_watch.R;

public class EventStatisticActivity_ViewBinding implements Unbinder {
	private EventStatisticActivity target;

	@UiThread
	public EventStatisticActivity_ViewBinding(EventStatisticActivity target, View source) {
		this.target = target;

		target.mImageButton = Utils.findRequiredViewAsType(source, R.id.ibOrganize, "field 'mImageButton'", ImageButton.class);
		target.mTvMinUnit = Utils.findRequiredViewAsType(source, R.id.tvMinUnit, "field 'mTvMinUnit'", TextView.class);
		target.mTvShared = Utils.findRequiredViewAsType(source, R.id.tvShared, "field 'mTvShared'", TextView.class);
		target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
		target.mLLWebView = Utils.findRequiredViewAsType(source, R.id.llWebContainer, "field 'mLLWebView'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		EventStatisticActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// The target is cleared before its fields, so any later unbind call fails at the null
		// check above.
		this.target = null;

		target.mImageButton = null;
		target.mTvMinUnit = null;
		target.mTvShared = null;
		target.mProgressBar = null;
		target.mLLWebView = null;
	}
}
