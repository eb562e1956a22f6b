package garbezo.e_watch.base.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import garbezo.e_watch.R;

public class ToastUtils {
    /**
     * One toast is reused so repeated calls update it instead of queueing several.
     */
    private static Toast currentToast;

    public static void showToast(Context context, CharSequence text, int duration) {
        // A fresh view is inflated on every call and replaces the previous one. The kept toast and
        // its view hold the application context, so no finished Activity stays referenced.
        View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.custom_toast, null);
        TextView message = view.findViewById(R.id.text_toast);
        if (currentToast == null) {
            currentToast = new Toast(context.getApplicationContext());
            message.setText(text);
            currentToast.setView(view);
            // duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
            currentToast.setDuration(duration);
        } else {  // 重复利用
            message.setText(text);
            currentToast.setView(view);
            currentToast.setDuration(duration);
        }
        currentToast.show();
    }


    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }
}
