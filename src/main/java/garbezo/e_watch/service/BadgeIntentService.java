/*
 * Each incoming intent is handled on the IntentService worker thread. It cancels the notification
 * whose id the intent carries, then posts a new notification showing a pending-upload count under
 * that id plus one. The notification manager is fetched once in onCreate and reused by every later
 * intent.
 */
package garbezo.e_watch.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import garbezo.e_watch.R;

public class BadgeIntentService extends IntentService {
    public BadgeIntentService() { super("BadgeIntentService"); }

    private NotificationManager notificationManager;

    @Override
    public void onCreate(){
        super.onCreate();
        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    protected void onHandleIntent(Intent intent){
        if(intent != null){
            int notificationId = intent.getIntExtra("notificationid", 0);
            int badgeCount = intent.getIntExtra("badgeCount", 0);
            notificationManager.cancel(notificationId);
            Notification notification = new Notification.Builder(getApplicationContext())
                    .setContentTitle("通知")
                    .setContentText("待上传数量：" + badgeCount)
                    .setSmallIcon(R.mipmap.app_icon)
                    .build();

            // Posting at id + 1 means an intent carrying notificationid 4 cancels notification 4
            // and shows the count as notification 5; with no extras, notification 0 is cancelled
            // and 1 is posted with count 0.
            notificationManager.notify(notificationId + 1, notification);
        }
    }
}
