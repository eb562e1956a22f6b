// Stand-in for GSYVideoPlayer's GSYVideoType (not served for this build): the global picture scaling the players apply in changeTextureViewShowType.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    /** 默认: fit the video's own ratio inside the view */
    public static final int SCREEN_TYPE_DEFAULT = 0;
    public static final int SCREEN_TYPE_16_9 = 1;
    public static final int SCREEN_TYPE_4_3 = 2;
    /** fill the view keeping the ratio, cropping the overflow */
    public static final int SCREEN_TYPE_FULL = 4;
    /** stretch to the view */
    public static final int SCREEN_MATCH_FULL = -4;

    private static int showType = SCREEN_TYPE_DEFAULT;

    public static int getShowType() {
        return showType;
    }

    public static void setShowType(int type) {
        showType = type;
    }
}
