// Stand-in for the VPN SDK's SPNotifyManager (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.sdk.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * The SDK's status notification: shown while a VPN session is online, removed otherwise.
 */
public final class SPNotifyManager {
    private static final int NOTIFICATION_ID = 0x5350;
    private static final String CHANNEL_ID = "sportal_status";

    private SPNotifyManager() {
    }

    public static void showNotification(Context context, boolean online) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (!online) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "VPN", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.ic_lock_lock)
                .setContentTitle("VPN")
                .setContentText("VPN已连接")
                .setOngoing(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
