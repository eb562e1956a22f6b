// Stand-in for PictureSelector's PictureMimeType (served only as an AndroidX build): the media kinds a gallery can be opened for.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final String PNG = ".png";

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
