/*
 * Inflates a custom dialog layout, fills in its title, message and two button labels, and shows it
 * as an AlertDialog. Each button first calls the caller's listener and then dismisses its own
 * dialog. Each call also overwrites a static field with the newly created dialog and returns that
 * dialog.
 */
package garbezo.e_watch.base.util;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import garbezo.e_watch.R;

public class DialogHelper {

    /**
     * Holds the most recently created dialog; each dialog's buttons dismiss that dialog itself.
     */
    private static AlertDialog currentDialog;

    /**
     * 显示对话框
     */
    public static AlertDialog showDialog(Activity activity,
                                         String title,
                                         String message,
                                         String positiveBtnText,
                                         String negativeBtnText,
                                         boolean canceledOnTouchOutside,
                                         DialogClickListener listener) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.custom_dialog_layout, null);
        TextView titleText = dialogView.findViewById(R.id.title);
        TextView messageText = dialogView.findViewById(R.id.message);
        Button btnPositive = dialogView.findViewById(R.id.positiveButton);
        Button btnNegative = dialogView.findViewById(R.id.negativeButton);

        titleText.setText(title);
        messageText.setText(message);
        btnPositive.setText(positiveBtnText);
        btnNegative.setText(negativeBtnText);

        // A one-element array lets the click lambdas capture a final reference that is only filled
        // in after builder.create(). The buttons cannot be clicked before show(), so dialog[0] is
        // set by the time a click runs.
        final AlertDialog[] dialog = new AlertDialog[1];
        btnPositive.setOnClickListener(v ->{
                // The listener must be non-null; it runs before dismiss, so the callback executes
                // while the dialog is still open.
                listener.onPositiveClick();
                dialog[0].dismiss();
        });
       btnNegative.setOnClickListener(v ->{
           listener.onNegativeClick();
           dialog[0].dismiss();
       });

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView)   // 设置自定义布局
                .setCancelable(true);
        currentDialog = dialog[0] = builder.create();

        // 移除默认背景
        currentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Back-key cancelling is always on, and outside-touch cancelling follows the argument;
        // closing either way calls neither listener method.
        currentDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        currentDialog.show();
        return currentDialog;
    }

    public interface DialogClickListener {
        void onPositiveClick();
        void onNegativeClick();
    }
}
