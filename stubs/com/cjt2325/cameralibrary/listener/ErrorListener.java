// Stand-in for cjt2325 CameraView's ErrorListener (not served for this build).
package com.cjt2325.cameralibrary.listener;

public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}
