// Stand-in for pizidea AndroidImagePicker's Util (not served for this build).
package com.pizidea.imagepicker;

import android.content.Context;
import android.util.TypedValue;

public class Util {

    public static int dp2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static boolean isVideo(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".mp4") || p.endsWith(".3gp") || p.endsWith(".mkv") || p.endsWith(".webm") || p.endsWith(".avi");
    }

    public static boolean isImage(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".png") || p.endsWith(".gif") || p.endsWith(".bmp") || p.endsWith(".webp");
    }

    private Util() {
    }
}
