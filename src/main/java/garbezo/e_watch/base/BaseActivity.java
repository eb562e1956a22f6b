/*
 * Base screen for an MVP setup: a subclass supplies its layout and an initData hook, and onCreate
 * builds the presenter and model from the subclass's two type arguments, then binds them if the
 * subclass also implements BaseView. Each activity is registered with DialogUtils on create and
 * removed on destroy, which lets the offline dialog finish them together. startActivity and
 * onBackPressed are overridden so screens enter and leave with fixed transition animations. The
 * remaining helpers cover toasts, alerts, keyboard handling, full-screen image popups, a reusable
 * loading dialog and guide overlays.
 */
package garbezo.e_watch.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;

import garbezo.e_watch.R;
import garbezo.e_watch.base.util.DialogHelper;
import garbezo.e_watch.base.util.DialogUtils;
import garbezo.e_watch.base.util.GenericInstanceFactory;
import garbezo.e_watch.base.util.ToastUtils;
import garbezo.e_watch.ui.login.LoginActivity;
import garbezo.e_watch.ui.view.guideview.GuideBuilder;
import garbezo.e_watch.ui.view.guideview.GuideTip;
import garbezo.e_watch.ui.view.guideview.GuideView;

import java.lang.reflect.Field;

import uk.co.senab.photoview.PhotoView;

/**
 * The order of T and E matters: onCreate instantiates type argument 0 as the presenter and type
 * argument 1 as the model.
 */
public abstract class BaseActivity<T extends BasePresenter, E extends BaseModel> extends AppCompatActivity {
    public T presenter;
    public E model;
    public Context context;
    public Unbinder unbinder;
    /**
     * One dialog per activity, created lazily by showLoadingDialog, reused on later calls and
     * nulled in onDestroy.
     */
    public Dialog loadingDialog;

    private LayoutInflater inflater;
    /**
     * The guide most recently built by showGuide; its tip listener dismisses whatever this field
     * holds at tap time.
     */
    private GuideView guideView;

    /**
     * Passed to setContentView before ButterKnife binds, so bound view fields are ready by the
     * time initData runs.
     */
    public abstract int getLayoutId();

    /**
     * Runs after presenter and model are created but before presenter.bind, so the presenter's
     * view and model are still unset here and its onStart has not run.
     */
    public abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);

        // Paired with removeActivity in onDestroy; showOfflineDialog relies on this list through
        // finishAllActivities.
        DialogUtils.addActivity(this);

        context = this;
        inflater = LayoutInflater.from(context);
        // Both objects come from GenericInstanceFactory for type argument positions 0 and 1 and
        // are cast unchecked to T and E.
        presenter = (T) GenericInstanceFactory.newTypeArgInstance(this, 0);
        model = (E) GenericInstanceFactory.newTypeArgInstance(this, 1);

        initData();
        // Only a subclass implementing BaseView gets bound; for any other, the presenter keeps a
        // null view and model and onStart is never called from here.
        if (this instanceof BaseView) {
            presenter.bind(this, model);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home arrow goes through onBackPressed, so it gets the same exit
            // animation as the back key.
            case android.R.id.home:
                BaseActivity.this.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed before the reference is dropped.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
        // release unsubscribes the presenter's RxManager and unregisters its bus subjects, so
        // events stop reaching this destroyed screen.
        if (presenter != null) {
            presenter.release();
        }
        DialogUtils.removeActivity(this);
    }

    public void showToast(String message) {
        ToastUtils.showToast(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * A message with one button, safe to call from a worker thread.
     */
    public void showAlert(String message) {
        runOnUiThread(() -> {
            // Only a positive button is added, with no listener, so tapping it just closes the
            // dialog.
            AlertDialog dialog = new AlertDialog.Builder(this).setMessage(message).setPositiveButton("确定", null).show();
            styleDialog(dialog);
        });
    }

    public void navigateTo(Class<? extends Activity> activityClazz) {
        Intent intent = new Intent(this, activityClazz);
        startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every startActivity(Intent) made on this activity, including navigateTo, passes here, so
        // the new screen uses these enter animations instead of the default transition.
        overridePendingTransition(R.animator.activity_in_enter, R.animator.activity_in_exit);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.animator.activity_out_enter, R.animator.activity_out_exit);
    }

    /**
     * activity触摸事件分发
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            /* 获取焦点 */
            View v = this.getCurrentFocus();
            /* 判断焦点 */
            if (isOutsideEditText(v, ev)) {
                /* 隐藏软键盘 */
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Only the keyboard is hidden; focus stays on the field.
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // The event is always passed on, so the touched view still handles the press.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断触摸点是否落在当前获得焦点的EditText之外
     */
    private boolean isOutsideEditText(View v, MotionEvent event) {
        // 判断点击位置是不是EditText
        if (v != null && (v instanceof EditText)) {
            /* 获得当前输入框界面的x,y轴 */
            int[] loc = { 0, 0 };
            // getLocationInWindow gives the field's top-left corner in window coordinates, the
            // same frame as the event's x and y at activity dispatch.
            v.getLocationInWindow(loc);
            // Example: a field at window position (100, 200) sized 300 by 50 spans x 100 to 400
            // and y 200 to 250; a press at (150, 220) is inside and returns false, one at (150,
            // 300) is outside and returns true.
            int left = loc[0], top = loc[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            // 判断获得的焦点坐标是否在范围内重叠，若不重叠则隐藏键盘关闭状态
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {

                return false;
            } else {
                // Comparisons are strict, so a press exactly on the field's edge counts as
                // outside.
                return true;
            }
        }
        // 若焦点不是输入框则不进行任何操作
        return false;
    }

    /**
     * 限制输入框输入的特殊字符
     */
    public InputFilter inputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                // Returning null keeps the input unchanged, while an empty string discards the
                // whole inserted range, so pasting two letters followed by an emoji, which is
                // stored as a surrogate pair, inserts nothing at all.
                if (Character.getType(charSequence.charAt(i)) == Character.SURROGATE) {
                    return "";
                }
            }
            return null;
        }
    };

    public void popupInputMethodWindow(final View view) {
        // A zero delay still defers the toggle until the current message finishes, for example
        // after the view has taken focus; the Handler binds to the calling thread's Looper,
        // normally the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput shows the keyboard when it is hidden and hides it when it is
                // shown, so calling this with the keyboard open closes it.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
    }

    /**
     * 弹窗显示大图
     */
    public void showImagePopup(int viewId, int rootId, Bitmap bitmap) {
        View view = LayoutInflater.from(this).inflate(viewId, null);
        // The layout behind viewId must contain a PhotoView with id see_image, or this cast and
        // the calls below fail.
        PhotoView photoView = (PhotoView) view.findViewById(R.id.see_image);
        photoView.setImageBitmap(bitmap);

        View rootView = getWindow().getDecorView(); // the anchor must be attached to this screen's window
        // 创建PopupWindow对象
        PopupWindow popupWindow = new PopupWindow(view, -1, -1, true);
        // 点击空白处需要PopupWindow取得焦点那么必须给PopupWindow设置一个背景色（不然没效果），背景色透明也行
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击popupWindow外屏幕其它地方关闭popupWindow
        popupWindow.setOutsideTouchable(true);
        // The popup was built at MATCH_PARENT (-1) in both directions and focusable, so it covers
        // the screen and the back key dismisses it.
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopWindowAnimStyleAlphaIn);
        // 在parent中的位置
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);

        /** view中点击关闭popupWindow **/
        photoView.setOnPhotoTapListener((view1, x, y) -> popupWindow.dismiss());
    }

    public void showImagePopupUrl(int viewId, int rootId, String Url) {
        View view = LayoutInflater.from(this).inflate(viewId, null);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.see_image);
        // Glide loads the image asynchronously, so the popup can appear empty until loading
        // completes.
        Glide.with(this).load(Url).into(photoView);

        View rootView = getWindow().getDecorView(); // the anchor must be attached to this screen's window
        // 创建PopupWindow对象
        PopupWindow popupWindow = new PopupWindow(view, -1, -1, true);
        // 点击空白处需要PopupWindow取得焦点那么必须给PopupWindow设置一个背景色（不然没效果），背景色透明也行
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击popupWindow外屏幕其它地方关闭popupWindow
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopWindowAnimStyleAlphaIn);
        // 在parent中的位置
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);

        /** view中点击关闭popupWindow **/
        photoView.setOnPhotoTapListener((view1, x, y) -> popupWindow.dismiss());
        photoView.setOnClickListener(v -> {
            popupWindow.dismiss();
        });

    }

    public void showOfflineDialog() {
        // Both buttons call DialogUtils.finishAllActivities; the login button then starts
        // LoginActivity from this activity, which can still start a screen while it is finishing.
        DialogHelper.showDialog(this, "离线通知", "该账号在其他设备登录，已被迫下线，需要重新登录吗？", "登录", "退出", false, new DialogHelper.DialogClickListener() {
            @Override
            public void onPositiveClick() {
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
     * 显示加载对话框
     *
     * @param text: 加载提示语
     */
    public void showLoadingDialog(String text, boolean cancelable) {
        // A fresh layout is inflated on each call, so the tip text always matches the argument,
        // while the Dialog itself is reused.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_loading_view);
        TextView tipText = (TextView) view.findViewById(R.id.tipTextView);
        tipText.setText(text);

        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.LoadingDialogStyle);
        }
        loadingDialog.setCancelable(cancelable);
        // Touches outside never cancel it; when cancelable is true, only the back key does.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(-1, -1));

        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // -1 is MATCH_PARENT, so the dialog window fills the screen.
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
        // Only hides the dialog; the instance stays for the next showLoadingDialog call until
        // onDestroy clears it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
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
        // Example: ("home", 1) gives "home_1", ("home", 2) gives "home_2", and 0, 3 or any other
        // count leaves "home" unchanged.
        return baseTargetSceneId + ((howMany == 1 || howMany == 2) ? "_" + (howMany) : "");
    }

    public void showGuide(View view, String tipText, int xOffset, int yOffset, Callback callback) {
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
        // The lambda reads the guideView field when tapped, so it dismisses the guide most
        // recently created by showGuide.
        guideTip.setOnTipClickListener(view1 -> guideView.dismiss());
        guideBuilder.addComponent(guideTip);

        guideView = guideBuilder.createGuide();
        guideView.setCheckLocation(false);
        guideView.show(this);
    }

    /**
     * 设置弹窗样式
     */
    public void styleDialog(AlertDialog dialog) {
        // Must run on a dialog that has already been shown, since the message view and buttons
        // exist only after its views are created; showAlert calls it right after show().
        TextView messageTextView = (TextView) dialog.findViewById(android.R.id.message);
        messageTextView.setTextSize(16.0f);
        messageTextView.setTextColor(Color.parseColor("#4E4E4E"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(16.0f);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(this.getResources().getColor(R.color.colorLLGray));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(16.0f);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(this.getResources().getColor(R.color.colorTheme));
        try {
            // The title view is private, so it is reached by reflection through AlertDialog's
            // mAlert field and then the controller's mTitleView field.
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(dialog);
            Field mTitle = mAlertController.getClass().getDeclaredField("mTitleView");
            mTitle.setAccessible(true);
            TextView mTitleView = (TextView) mTitle.get(mAlertController);
            if (mTitleView != null) {
                mTitleView.setTextSize(16.0f);
                mTitleView.setTextColor(Color.parseColor("#000000"));
            }
        } catch (Exception e) {
            // Any reflection failure is only logged and the title keeps its default style; the
            // message and buttons were already styled above.
            e.printStackTrace();
        }
    }

    public interface Callback {
        void onGuideDismiss();
    }
}
