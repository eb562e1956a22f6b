// Stand-in for GSYVideoPlayer's GSYVideoShotListener (not served for this build): receives the frame taskShotPic grabs.
package com.shuyu.gsyvideoplayer.listener;

import android.graphics.Bitmap;

public interface GSYVideoShotListener {
    void getBitmap(Bitmap bitmap);
}
