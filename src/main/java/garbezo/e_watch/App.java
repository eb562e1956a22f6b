package garbezo.e_watch;

import android.content.Context;

import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.ui.ad_manage.LApplication;

import org.litepal.LitePal;

/**
 * The application: holds the application context for the static helpers and prepares the stored
 * settings and the local database before any screen starts.
 */
public class App extends LApplication {
    /**
     * A test build marks its version label on the personal tab.
     */
    public static boolean isTestVersion = false;

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // ApiClient reads the server address from the preferences when it is first loaded.
        PreferenceStore.init(this);
        LitePal.initialize(this);
    }

    public static Context getContext() {
        return context;
    }
}
