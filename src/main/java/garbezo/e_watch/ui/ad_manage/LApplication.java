/*
 * Fills the static ScreenMetrics fields from the display metrics when the application process
 * starts, so density, pixel size and dp size are set before any activity reads them.
 */
package garbezo.e_watch.ui.ad_manage;

import android.app.Application;
import android.util.DisplayMetrics;

import garbezo.e_watch.ui.ad_manage.util.ScreenMetrics;

public class LApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        initScreenMetrics();


    }

    private void initScreenMetrics() {
        DisplayMetrics dm =  getResources().getDisplayMetrics();
        ScreenMetrics.density = dm.density;
        ScreenMetrics.densityDpi = dm.densityDpi;
        ScreenMetrics.width = dm.widthPixels;
        ScreenMetrics.height = dm.heightPixels;
        // Dp width and height are converted by ScreenMetrics.pxToDp from the same widthPixels and
        // heightPixels stored just above.
        ScreenMetrics.widthDp = ScreenMetrics.pxToDp(getApplicationContext(), dm.widthPixels);
        ScreenMetrics.heightDp = ScreenMetrics.pxToDp(getApplicationContext(), dm.heightPixels);

    }

}
