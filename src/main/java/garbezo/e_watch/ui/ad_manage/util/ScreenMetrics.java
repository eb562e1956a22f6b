/*
 * Static holders for screen density and size, plus a pixel-to-dp conversion.
 */
package garbezo.e_watch.ui.ad_manage.util;

import android.content.Context;

/**
 * 屏幕尺寸信息，由 LApplication 启动时填入
 */
public class ScreenMetrics {
    public static float density;
    public static int densityDpi;
    public static int width;
    public static int height;
    public static int widthDp;
    public static int heightDp;

    public static int pxToDp(Context context, int px) {
        // Adding 0.5 before truncation rounds to the nearest dp: at density 2.0, 101 px gives 51
        // dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
