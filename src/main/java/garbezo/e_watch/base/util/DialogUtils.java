package garbezo.e_watch.base.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open screens, so that the offline dialog and a password reset can close them all.
 */
public class DialogUtils {
    public static List<Activity> activityList = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    public static void finishAllActivities() {
        // A copy, because each finished screen removes itself from the list in onDestroy.
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
    }
}
