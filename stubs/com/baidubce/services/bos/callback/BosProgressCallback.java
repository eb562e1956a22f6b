// Stand-in for Baidu's BOS Android SDK (not served; the served bce-java-sdk lacks its progress callback): the progress hook a put request reports to.
package com.baidubce.services.bos.callback;

import android.util.Log;

import com.baidubce.model.AbstractBceRequest;

/**
 * Told how many bytes of a request have been sent so far. Subclasses override onProgress; this base
 * only logs it.
 */
public class BosProgressCallback<T extends AbstractBceRequest> {

    public void onProgress(T request, long currentSize, long totalSize) {
        Log.d("BosProgressCallback", "progress " + currentSize + "/" + totalSize);
    }
}
