/*
 * Runs a full-screen portrait camera screen that takes a photo or records a video, then finishes
 * with a result code and an intent for its caller. The ccp_id extra read in onCreate is echoed
 * back in every result intent except the camera-error one. Code 101 returns a saved photo path.
 * Code 102 returns either a recorded video (is_select_file 1 with file_path) or the left-button
 * exit (is_select_file 0, no path). Code 103 reports that the camera failed to open. The camera
 * view is resumed and paused together with the activity.
 */
package garbezo.e_watch.ui.CameraRecord;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.cjt2325.cameralibrary.util.FileUtil;

import garbezo.e_watch.R;
import garbezo.e_watch.base.util.SystemUtils;

public class CameraRecordActivity extends AppCompatActivity {

    JCameraView cameraView;

    private int ccpId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_camera_record);

        // The value defaults to 0 when the caller sends no ccp_id, and it is returned unchanged in
        // the photo, video and left-button results.
        ccpId = getIntent().getIntExtra("ccp_id", 0);

        cameraView = (JCameraView) findViewById(R.id.jCameraView);
        //设置视频保存路径
        cameraView.setSaveVideoPath(SystemUtils.getVideoDir());
        //设置只能录像或只能拍照或两种都可以
        cameraView.setFeatures(JCameraView.BUTTON_STATE_BOTH);
        cameraView.setTip("长按录像，拍摄时间最小为5秒");
        cameraView.setRecordShortTip("拍摄失败，时间小于5秒");

        // Both durations are in milliseconds: 60 * 1000 caps a recording at 60 seconds, and 5 *
        // 1000 sets the 5-second minimum named in the two tips above.
        cameraView.setDuration(60 * 1000);
        cameraView.setMinDuration(5 * 1000);
        cameraView.setMediaQuality(1200000);
        cameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                //错误监听    出现这个错误一般都是初始化摄像头失败
                Log.i("CJT", "open camera error");
                // This intent carries no extras, so the caller gets code 103 without a ccp_id or a
                // path.
                Intent intent = new Intent();
                setResult(103, intent);
                finish();
            }

            @Override
            public void AudioPermissionError() {
                Toast.makeText(CameraRecordActivity.this, "请开启录音权限", Toast.LENGTH_SHORT).show();
                // No setResult is called here, so the caller receives the activity's default
                // canceled result.
                finish();
            }
        });
        cameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                //获取图片bitmap
                String url = FileUtil.saveBitmap(SystemUtils.getImageDir(), bitmap);
                // FileUtil.saveBitmap has already written the photo into the image directory, and
                // the path it returned becomes file_path.
                Intent intent = new Intent();
                intent.putExtra("ccp_id", ccpId);
                intent.putExtra("file_path", url);
                setResult(101, intent);
                finish();
            }

            @Override
            public void recordSuccess(String url, Bitmap bitmap) {
                //获取视频路径
                Intent intent = new Intent();
                intent.putExtra("ccp_id", ccpId);
                intent.putExtra("file_path", url);
                // A value of 1 marks a result that has a file_path. The left-button branch below
                // sends 0 under the same code 102 with no path, so the caller must check this flag
                // before reading file_path.
                intent.putExtra("is_select_file", 1);
                setResult(102, intent);
                finish();
            }
        });
        cameraView.setLeftClickListener(() -> {
            Intent intent = new Intent();
            intent.putExtra("ccp_id", ccpId);
            intent.putExtra("is_select_file", 0);
            setResult(102, intent);
            finish();
        });
        // The right button only shows a toast and does not finish or set a result.
        cameraView.setRightClickListener(() -> Toast.makeText(CameraRecordActivity.this, "Right", Toast.LENGTH_SHORT).show());

        // The screen stays on while this activity lives; the flag is cleared again in onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On KitKat and later, sticky immersive mode hides both the status bar and the navigation
        // bar. Older versions only get the status bar hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            //隐藏导航栏和状态栏
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        } else {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera view is driven by the activity lifecycle, so it opens on each resume and
        // releases on each pause.
        cameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraView.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
