/*
 * Reports whether any network listed by the ConnectivityManager is currently connected.
 */
package garbezo.e_watch.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo[] networkInfo = manager.getAllNetworkInfo();
            if (networkInfo != null) {
                // Returns true at the first connected entry. A null manager, a null array or an
                // all-disconnected list gives false.
                for (NetworkInfo networkInfo1 : networkInfo) {
                    if (networkInfo1.isConnected()) {
                        return true;
                    }
                }

            }
        }
        return false;
    }
}
