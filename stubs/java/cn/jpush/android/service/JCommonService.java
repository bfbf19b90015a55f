// Stand-in for the JPush client's JCommonService (not served here): the service the app extends for the push
// client; no push connection is made on this host, so it offers no binding. A message the push client delivers
// to it (an intent with JPushInterface.ACTION_NOTIFICATION_RECEIVED) is shown as the client shows a
// notification for an app without a receiver of its own: its title and alert, opening the app's launcher.
package cn.jpush.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import cn.jpush.android.api.JPushInterface;

public class JCommonService extends Service {

    private static final String CHANNEL = "jpush";
    private int notificationId;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())
                && !JPushInterface.isPushStopped(this)) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL, "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(this, CHANNEL);
            } else {
                builder = new Notification.Builder(this);
            }
            String title = intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
            builder.setSmallIcon(getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                    .setContentTitle(title != null ? title : getApplicationInfo().loadLabel(getPackageManager()))
                    .setContentText(intent.getStringExtra(JPushInterface.EXTRA_ALERT))
                    .setAutoCancel(true);
            if (launch != null) {
                builder.setContentIntent(PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_IMMUTABLE));
            }
            manager.notify(++notificationId, builder.build());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
