/*
 * Wires ModifyPasswordActivity's injected fields to views found under the given root and clears
 * them again in unbind. Each lookup goes through Utils.findRequired*, which fails when an id is
 * missing from the layout. The constructor must run before any field is used. unbind may run only
 * once, because a second call finds target already null and throws.
 */
package garbezo.e_watch.ui.modifypassword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import garbezo.e_watch.R;

/**
 * Binds the four views and routes the confirm button's click to ModifyPasswordActivity.onClick.
 * Only btnConfirm is wired to that method.
 */
public class ModifyPasswordActivity_ViewBinding implements Unbinder {
    private ModifyPasswordActivity target;

    /**
     * Kept only so unbind can remove the click listener from the same button.
     */
    private View viewConfirm;

    @UiThread
    public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
        this.target = target;

        View view;
        target.tbModifyPassord = Utils.findRequiredViewAsType(source, R.id.tbModifyPassord, "field 'tbModifyPassord'", Toolbar.class);
        target.etOldPassword = Utils.findRequiredViewAsType(source, R.id.etOldPassword, "field 'etOldPassword'", EditText.class);
        target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.etNewPassword, "field 'etNewPassword'", EditText.class);
        target.etNewPassword2 = Utils.findRequiredViewAsType(source, R.id.etNewPassword2, "field 'etNewPassword2'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'onClick'");
        viewConfirm = view;
        // The debouncing listener filters taps that follow too closely, so a quick double tap on
        // confirm does not send two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ModifyPasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields is what makes a repeated unbind fail the check above.
        this.target = null;

        target.tbModifyPassord = null;
        target.etOldPassword = null;
        target.etNewPassword = null;
        target.etNewPassword2 = null;

        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
