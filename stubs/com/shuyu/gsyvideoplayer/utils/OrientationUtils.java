// Stand-in for GSYVideoPlayer's OrientationUtils (not served for this build): turns the screen with the device while the player is shown, until releaseListener.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {
    private final Activity activity;
    private final GSYBaseVideoPlayer videoPlayer;
    private final OrientationEventListener orientationEventListener;
    private int screenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer gsyVideoPlayer) {
        this.activity = activity;
        this.videoPlayer = gsyVideoPlayer;
        orientationEventListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int rotation) {
                // Device at 0 (+-30) degrees is portrait, 270 landscape, 90 the reverse landscape.
                if (rotation == ORIENTATION_UNKNOWN || videoPlayer.getVisibility() != View.VISIBLE) {
                    return;
                }
                int type = screenType;
                if (rotation >= 330 || rotation <= 30) {
                    type = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else if (rotation >= 240 && rotation <= 300) {
                    type = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else if (rotation >= 60 && rotation <= 120) {
                    type = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
                if (type != screenType) {
                    screenType = type;
                    OrientationUtils.this.activity.setRequestedOrientation(type);
                }
            }
        };
        orientationEventListener.enable();
    }

    public void releaseListener() {
        orientationEventListener.disable();
    }
}
