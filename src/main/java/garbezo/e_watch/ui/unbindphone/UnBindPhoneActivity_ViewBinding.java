/*
 * Binds the unbind-phone activity's views. The constructor looks up each required view, stores it
 * in the activity's package-visible fields, and attaches a debouncing click listener that forwards
 * to the activity's onClick. The three clickable views are also kept here so unbind can detach
 * their listeners and clear every reference. A second call to unbind throws.
 */
package garbezo.e_watch.ui.unbindphone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import garbezo.e_watch.R;

public class UnBindPhoneActivity_ViewBinding implements Unbinder {
    private UnBindPhoneActivity target;

    private View viewBack;
    private View viewRemoveBind;
    private View viewUpdatePhone;

    @UiThread
    public UnBindPhoneActivity_ViewBinding(final UnBindPhoneActivity target, View source) {
        this.target = target;

        // Reused for each clickable lookup. Each view is copied to its own field before the
        // variable is overwritten.
        View view;
        // The description string names the field and method, so a missing id fails with a readable
        // message.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'mBack' and method 'onClick'");
        target.mBack = Utils.castView(view, R.id.ivBack, "field 'mBack'", ImageView.class);
        viewBack = view;
        // The debouncing listener suppresses clicks that come in quick succession, so a rapid
        // double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The phone field takes no clicks, so it is cast directly and needs no saved view
        // reference.
        target.mPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'mPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btnRemoveBind, "field 'mRemoveBind' and method 'onClick'");
        target.mRemoveBind = Utils.castView(view, R.id.btnRemoveBind, "field 'mRemoveBind'", Button.class);
        viewRemoveBind = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnUpdatePhone, "field 'mUpdatePhone' and method 'onClick'");
        target.mUpdatePhone = Utils.castView(view, R.id.btnUpdatePhone, "field 'mUpdatePhone'", Button.class);
        viewUpdatePhone = view;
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
        // Reading target and then nulling it makes a second unbind detectable, and that call
        // throws.
        UnBindPhoneActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBack = null;
        target.mPhone = null;
        target.mRemoveBind = null;
        target.mUpdatePhone = null;

        // Removing the listeners drops the views' hold on the anonymous classes, which capture the
        // activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewRemoveBind.setOnClickListener(null);
        viewRemoveBind = null;
        viewUpdatePhone.setOnClickListener(null);
        viewUpdatePhone = null;
    }
}
