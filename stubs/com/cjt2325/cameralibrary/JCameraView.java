// Stand-in for cjt2325 CameraView's JCameraView (not served for this build): a camera device has no place on this host, so this view takes a plain grey picture on a click of its capture button, and records a small clip file on a long click, calling the listeners as the library does.
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JCameraView extends FrameLayout {
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    public static final int BUTTON_STATE_BOTH = 0x103;

    private final TextView tipView;
    private String saveVideoPath = Environment.getExternalStorageDirectory() + File.separator + "JCamera";
    private int features = BUTTON_STATE_BOTH;
    private String recordShortTip = "录制时间过短";
    private int duration = 10 * 1000;
    private int minDuration = 1500;
    private int mediaQuality;
    private boolean previewing;
    private ErrorListener errorListener;
    private JCameraListener jCameraListener;
    private ClickListener leftClickListener;
    private ClickListener rightClickListener;

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // The capture button: a click takes a picture, a long click records the shortest clip
        // accepted.
        Button captureButton = new Button(context);
        captureButton.setText("●");
        captureButton.setOnClickListener(v -> takePictures());
        captureButton.setOnLongClickListener(v -> {
            recordEnd(minDuration);
            return true;
        });
        addView(captureButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        Button leftButton = new Button(context);
        leftButton.setText("返回");
        leftButton.setOnClickListener(v -> {
            if (leftClickListener != null) leftClickListener.onClick();
        });
        addView(leftButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));

        Button rightButton = new Button(context);
        rightButton.setText("更多");
        rightButton.setOnClickListener(v -> {
            if (rightClickListener != null) rightClickListener.onClick();
        });
        addView(rightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public void setSaveVideoPath(String path) {
        this.saveVideoPath = path;
    }

    public void setFeatures(int state) {
        this.features = state;
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    public void setRecordShortTip(String tip) {
        this.recordShortTip = tip;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    /**
     * The bit rate a recording would use.
     */
    public void setMediaQuality(int quality) {
        this.mediaQuality = quality;
    }

    public void setErrorLisenter(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setJCameraLisenter(JCameraListener jCameraListener) {
        this.jCameraListener = jCameraListener;
    }

    public void setLeftClickListener(ClickListener clickListener) {
        this.leftClickListener = clickListener;
    }

    public void setRightClickListener(ClickListener clickListener) {
        this.rightClickListener = clickListener;
    }

    public void onResume() {
        previewing = true;
    }

    public void onPause() {
        previewing = false;
    }

    /**
     * The capture button's click: a 640x480 grey picture goes to captureSuccess.
     */
    public void takePictures() {
        if (!previewing || features == BUTTON_STATE_ONLY_RECORDER) return;
        if (jCameraListener != null) jCameraListener.captureSuccess(frame());
    }

    /**
     * A recording of time milliseconds has ended. Shorter than the minimum it only shows the short
     * tip; otherwise yyyyMMdd_HHmmssSSS.mp4 (the time it ended) is written to the save path and goes to
     * recordSuccess, and a file that cannot be written goes to onError.
     */
    public void recordEnd(long time) {
        if (!previewing || features == BUTTON_STATE_ONLY_CAPTURE) return;
        if (Math.min(time, duration) < minDuration) {
            tipView.setText(recordShortTip);
            return;
        }
        File folder = new File(saveVideoPath);
        folder.mkdirs();
        File video = new File(folder, new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date()) + ".mp4");
        // Just the ftyp box of an MP4 file, naming the bit rate in its minor version field.
        byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', (byte) (mediaQuality >> 24), (byte) (mediaQuality >> 16),
                (byte) (mediaQuality >> 8), (byte) mediaQuality, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(ftyp);
        } catch (IOException e) {
            if (errorListener != null) errorListener.onError();
            return;
        }
        if (jCameraListener != null) jCameraListener.recordSuccess(video.getAbsolutePath(), frame());
    }

    /**
     * Recording could not get the microphone.
     */
    public void recordError() {
        if (errorListener != null) errorListener.AudioPermissionError();
    }

    private Bitmap frame() {
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        return bitmap;
    }
}
