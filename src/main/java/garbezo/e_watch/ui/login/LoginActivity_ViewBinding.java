/*
 * Binds the login layout's views into LoginActivity's fields and routes clicks on the login,
 * offline, password-recovery and settings views to its onClick. It keeps the clickable views so
 * unbind can detach their listeners. The constructor must run before the activity touches any
 * bound field, and unbind clears fields and listeners once; a second call throws.
 */
package garbezo.e_watch.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

import garbezo.e_watch.R;
import garbezo.e_watch.ui.view.EditTextWithDel;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled in unbind; a null target means the bindings were already
     * cleared.
     */
    private LoginActivity target;

    private View viewLogin;

    private View viewRetrievePwd;

    private View viewSettingLogin;

    private View viewOffline;

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the ID is missing from source or the view has another
        // type, so layout mismatches surface as exceptions at bind time.
        target.tvAccount = Utils.findRequiredViewAsType(source, R.id.etAccount, "field 'tvAccount'", EditTextWithDel.class);
        target.tvPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'tvPassword'", EditTextWithDel.class);
        // The description string is used only in the exception message when the view is not found.
        view = Utils.findRequiredView(source, R.id.tvLogin, "field 'tvLogin' and method 'onClick'");
        target.tvLogin = Utils.castView(view, R.id.tvLogin, "field 'tvLogin'", TextView.class);
        viewLogin = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
        // main-thread pass, so quick repeated taps reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mHeadImg = Utils.findRequiredViewAsType(source, R.id.ivStore, "field 'mHeadImg'", RoundedImageView.class);
        view = Utils.findRequiredView(source, R.id.tvOffline, "field 'tvOffline' and method 'onClick'");
        target.tvOffline = Utils.castView(view, R.id.tvOffline, "field 'tvOffline'", TextView.class);
        viewOffline = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvRetrievePwd, "field 'mRetrievedPwd' and method 'onClick'");
        target.mRetrievedPwd = Utils.castView(view, R.id.tvRetrievePwd, "field 'mRetrievedPwd'", TextView.class);
        viewRetrievePwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The settings view has no field, only a click handler, so it is kept solely in
        // viewSettingLogin for unbind.
        view = Utils.findRequiredView(source, R.id.setting_login, "method 'onClick'");
        viewSettingLogin = view;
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
        LoginActivity target = this.target;
        // A second unbind fails here rather than dereferencing views that were already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAccount = null;
        target.tvPassword = null;
        target.tvLogin = null;
        target.mHeadImg = null;
        target.tvOffline = null;
        target.mRetrievedPwd = null;

        // Listeners are removed through the kept view references because the activity fields were
        // already nulled above.
        viewLogin.setOnClickListener(null);
        viewLogin = null;
        viewOffline.setOnClickListener(null);
        viewOffline = null;
        viewRetrievePwd.setOnClickListener(null);
        viewRetrievePwd = null;
        viewSettingLogin.setOnClickListener(null);
        viewSettingLogin = null;
    }
}
