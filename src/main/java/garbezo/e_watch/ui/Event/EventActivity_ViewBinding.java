/*
 * Binds EventActivity's fields from an inflated source view and wires three of them to the
 * activity's OnClick through debounced listeners; unbind reverses the work. Each lookup is
 * required, so a missing id or a view of the wrong type fails while binding, and the quoted field
 * text names the culprit in the error. The clickable views are also kept in fields of this class,
 * so unbind can detach their listeners after the activity's fields are nulled.
 */
package garbezo.e_watch.ui.Event;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import garbezo.e_watch.R;

public class EventActivity_ViewBinding implements Unbinder {
  private EventActivity target;

  private View btnCancelView;

  private View btnCreateEventView;

  private View ivEventPicView;

  @UiThread
  public EventActivity_ViewBinding(final EventActivity target, View source) {
    this.target = target;

    View view;
    target.tvNameLabel = Utils.findRequiredViewAsType(source, R.id.tvNameLabel, "field 'tvNameLabel'", TextView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tvShopName, "field 'tvShopName'", TextView.class);
    target.tvVideoName = Utils.findRequiredViewAsType(source, R.id.tvVideoName, "field 'tvVideoName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivEventPic, "field 'ivEventPic' and method 'OnClick'");
    target.ivEventPic = Utils.castView(view, R.id.ivEventPic, "field 'ivEventPic'", ImageView.class);
    ivEventPicView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // rapid double tap reaches OnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.tvTypeName = Utils.findRequiredViewAsType(source, R.id.tvTypeName, "field 'tvTypeName'", TextView.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.etDescription, "field 'etDescription'", EditText.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnCreateEvent, "field 'btnCreateEvent' and method 'OnClick'");
    target.btnCreateEvent = Utils.castView(view, R.id.btnCreateEvent, "field 'btnCreateEvent'", Button.class);
    btnCreateEventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'OnClick'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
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
    EventActivity target = this.target;
    // The target is cleared by the first call, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNameLabel = null;
    target.tvShopName = null;
    target.tvVideoName = null;
    target.ivEventPic = null;
    target.tvTypeName = null;
    target.etDescription = null;
    target.tvError = null;
    target.btnCreateEvent = null;
    target.btnCancel = null;

    // The anonymous listeners capture the target activity, so clearing them lets the views stop
    // referencing it.
    ivEventPicView.setOnClickListener(null);
    ivEventPicView = null;
    btnCreateEventView.setOnClickListener(null);
    btnCreateEventView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
