// Stand-in for cjt2325 CameraView's ClickListener (not served for this build).
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {
    void onClick();
}
