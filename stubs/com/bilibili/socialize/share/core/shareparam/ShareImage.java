// Stand-in for BiliShare's ShareImage (not served for this build): a picture to share, from a resource or a local file.
package com.bilibili.socialize.share.core.shareparam;

import java.io.File;

public class ShareImage {
    private int mResId;
    private File mLocalFile;

    public ShareImage(int resId) {
        mResId = resId;
    }

    public ShareImage(File file) {
        mLocalFile = file;
    }

    public int getResId() {
        return mResId;
    }

    public File getLocalFile() {
        return mLocalFile;
    }

    public boolean isResImage() {
        return mLocalFile == null;
    }
}
