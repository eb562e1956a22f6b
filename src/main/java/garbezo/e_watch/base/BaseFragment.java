/*
 * Fragment counterpart of BaseActivity: onCreateView inflates the layout, binds views, creates
 * presenter and model from the two type arguments, runs the setup hooks and, for BaseView
 * subclasses, binds the presenter. The host is cast to BaseActivity in onAttach and used for
 * navigation, toasts and the offline dialog, so the fragment must be hosted by one. onDestroy
 * unbinds views and releases the presenter's subscriptions. The loading dialog, guide and
 * appendIndex helpers mirror the activity's versions, except that the caller supplies the dialog's
 * context.
 */
package garbezo.e_watch.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import garbezo.e_watch.R;
import garbezo.e_watch.base.util.DialogHelper;
import garbezo.e_watch.base.util.DialogUtils;
import garbezo.e_watch.base.util.GenericInstanceFactory;
import garbezo.e_watch.base.util.ToastUtils;
import garbezo.e_watch.ui.login.LoginActivity;
import garbezo.e_watch.ui.view.guideview.GuideBuilder;
import garbezo.e_watch.ui.view.guideview.GuideTip;
import garbezo.e_watch.ui.view.guideview.GuideView;

/**
 * The type argument order matches BaseActivity: position 0 becomes the presenter and position 1
 * the model.
 */
public abstract class BaseFragment<T extends BasePresenter, E extends BaseModel> extends Fragment {
    public E model;
    public T presenter;
    public View rootView;
    public Unbinder unbinder;
    public Dialog loadingDialog;
    /**
     * Set in onAttach; a host that is not a BaseActivity fails there with a ClassCastException.
     */
    public BaseActivity activity;
    private GuideView guideView;

    /**
     * Called first from onCreateView with the freshly inflated root and the saved state, after
     * ButterKnife has bound the views.
     */
    protected abstract void initView(View view, Bundle savedInstanceState);

    protected abstract int getLayoutId();

    /**
     * Optional hooks with empty defaults, so a subclass overrides only the ones it needs.
     */
    protected void initViews() {
    }

    protected void initData() {
    }

    protected void initListeners() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // A new presenter and model are created on every onCreateView, for instance when the
        // fragment's view is rebuilt after coming back from the back stack.
        presenter = (T) GenericInstanceFactory.newTypeArgInstance(this, 0);
        model = (E) GenericInstanceFactory.newTypeArgInstance(this, 1);

        /**
         * MVP范式
         */
        initView(rootView, savedInstanceState);
        // The hooks run in order: initView, initViews, initData, initListeners. bind comes last,
        // so loadFirstPage sees a fully prepared fragment.
        initViews();
        initData();
        initListeners();
        // Without BaseView the presenter is never bound, so its onStart does not run.
        if (this instanceof BaseView) {
            presenter.bind(this, model);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // release unsubscribes the presenter's RxManager and unregisters its bus subjects.
        if (presenter != null) {
            presenter.release();
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void navigateTo(Class<? extends Activity> activityClazz) {
        Intent intent = new Intent(activity, activityClazz);
        startActivity(intent);
        // The fragment's startActivity reaches the host through the fragment start path rather
        // than BaseActivity.startActivity(Intent), so the enter animation is set on the host here.
        activity.overridePendingTransition(R.animator.activity_in_enter, R.animator.activity_in_exit);
    }

    public void showToast(String message) {
        // Uses the attached host as context, so the fragment must be attached.
        ToastUtils.showToast(activity, message, Toast.LENGTH_SHORT);
    }

    public void showOfflineDialog() {
        DialogHelper.showDialog(activity, "离线通知", "该账号在其他设备登录，已被迫下线，需要重新登录吗？", "登录", "退出", false, new DialogHelper.DialogClickListener() {
            @Override
            public void onPositiveClick() {
                // As in BaseActivity, the stack is finished first, then the login screen is
                // started through this fragment, which still needs its host attached at that
                // moment.
                DialogUtils.finishAllActivities();
                navigateTo(LoginActivity.class);
            }

            @Override
            public void onNegativeClick() {
                DialogUtils.finishAllActivities();

            }
        });
    }

    /**
     * The Dialog is created with the context from the first call and reused afterwards, so later
     * contexts only inflate the new content.
     */
    public void showLoadingDialog(Context context, String text, boolean cancelable) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_loading_view);
        TextView tipText = (TextView) view.findViewById(R.id.tipTextView);
        tipText.setText(text);

        if (loadingDialog == null) {
            loadingDialog = new Dialog(context, R.style.LoadingDialogStyle);
        }
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(-1, -1));

        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = -1;
        lp.height = -1;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.PopWindowAnimStyleAlphaIn);

        loadingDialog.show();
    }

    /**
     * dialog的取消只关注是否显示该dialog即可
     */
    public void dismissLoadingDialog() {
        // Keeps the instance for the next showLoadingDialog call.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Same overlay as BaseActivity.showGuide, but shown over the host returned by getActivity().
     */
    public void showGuide(View view, String tipText, int xOffset, int yOffset, BaseActivity.Callback callback) {
        GuideBuilder guideBuilder = new GuideBuilder();

        guideBuilder.setTargetView(view)
                .setAlpha(150)
                .setHighlightCorner(20)
                .setHighlightPadding(10)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);

        guideBuilder.setOnVisibilityChangedListener(new GuideBuilder.GuideListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                if (callback != null) {
                    callback.onGuideDismiss();
                }
            }
        });

        GuideTip guideTip = new GuideTip();
        guideTip.setXOffset(xOffset);
        guideTip.setYOffset(yOffset);
        guideTip.setText(tipText);
        // Reads the guideView field on tap, so it dismisses the latest guide this fragment
        // created.
        guideTip.setOnTipClickListener(view1 -> guideView.dismiss());
        guideBuilder.addComponent(guideTip);

        guideView = guideBuilder.createGuide();
        guideView.setCheckLocation(false);
        guideView.show(getActivity());
    }

    /**
     * i为1：xxx_1
     * i为2：xxx_2
     * 其他：xxx
     *
     * @param baseTargetSceneId   场景名称
     * @param howMany 第几层引导
     */
    public String appendIndex(String baseTargetSceneId, int howMany) {
        // Example: ("home", 2) gives "home_2"; any count other than 1 or 2 leaves "home"
        // unchanged.
        return baseTargetSceneId + ((howMany == 1 || howMany == 2) ? "_" + (howMany) : "");
    }

}
