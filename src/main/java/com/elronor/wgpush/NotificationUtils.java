/*
 * Builds and posts local notifications, using a channel-based builder on API 26 and above and a
 * NotificationCompat builder below it. The static methods are the entry points: each makes a fresh
 * instance whose channel id and name are the package name, creates the channel when needed, then
 * builds. sendNotification also posts the result under a random id and reports it to
 * PushAutoTrackHelper, while createNotification only returns it for the caller to post.
 */
package com.elronor.wgpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.Random;

public class NotificationUtils extends ContextWrapper {

    private String id;
    private String name;
    private NotificationManager manager;
    private NotificationChannel channel;
    private Context context;

    private NotificationUtils(Context context) {
        super(context);
        this.context = context;
        id = context.getPackageName();
        name = context.getPackageName();
    }

    /**
     * Only valid on API 26 and above, where NotificationChannel exists; the channel field stops
     * repeats within one instance, but each static call makes a new instance, so the system call
     * runs every time with the same id.
     */
    public void createNotificationChannel(int importance) {

        if (channel == null) {
            channel = new NotificationChannel(id, name, importance);

            // Vibration, lights and sound are all switched off, so these notifications arrive
            // silently whatever importance is passed in.
            channel.enableVibration(false);//是否震动
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            channel.setSound(null, null);//取消应用自己的声音
            getManager().createNotificationChannel(channel);
        }
    }

    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * Uses the channel-id constructor of Notification.Builder, which needs API 26; the static
     * callers reach it only after the SDK check.
     */
    public Notification.Builder getChannelNotification(String title, String
            content, int icon, Intent intent) {
        Notification.Builder builder = new Notification.Builder(context, id)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(icon)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MAX);

        // With no intent, tapping only dismisses the notification via auto-cancel; otherwise the
        // intent is wrapped as a broadcast PendingIntent, between two PushAutoTrackHelper hooks
        // that record the intent and the resulting PendingIntent.
        if (intent != null) {
            Context ctx = context;
            PushAutoTrackHelper.hookIntentGetBroadcast(ctx,0,intent,134217728);
            PendingIntent pi = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            PushAutoTrackHelper.hookPendingIntentGetBroadcast(pi,ctx,0,intent,134217728);

            builder.setContentIntent(pi);
        }

        return builder;
    }

    /**
     * android 8.0以下用这个
     */
    public NotificationCompat.Builder getNotification_25(String title, String
            content, int icon, Intent intent) {
        // The channel id is passed along, but these older versions have no channels, so the zero
        // vibration pattern and high priority set alert behavior per notification instead.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, id)

                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(icon)

                .setAutoCancel(true)
                .setVibrate(new long[]{0})
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        if (intent != null) {
            Context ctx = context;
            PushAutoTrackHelper.hookIntentGetBroadcast(ctx,0,intent,134217728);
            PendingIntent pi = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            PushAutoTrackHelper.hookPendingIntentGetBroadcast(pi,ctx,0,intent,134217728);
            builder.setContentIntent(pi);
        }
        return builder;

    }

    public static void sendNotification(Context context, String title, String content, int
            icon, Intent intent) {
        NotificationUtils util = new NotificationUtils(context);
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= 26) {
            util.createNotificationChannel(NotificationManager.IMPORTANCE_HIGH);
            notification = util.getChannelNotification(title, content, icon, intent).build();
        } else {
            notification = util.getNotification_25(title, content, icon, intent).build();
        }


        NotificationManager manager = util.getManager();

        // Ids range from 0 to 9999; posting under an id already shown replaces that notification.
        int notifyId = new Random().nextInt(10000);
        manager.notify(notifyId, notification);

        PushAutoTrackHelper.onNotify(manager, notifyId , notification);
    }

    public static Notification createNotification(Context context, String title, String
            content, int icon, Intent intent, int importance) {
        NotificationUtils util = new NotificationUtils(context);
        Notification notification = null;

        if (Build.VERSION.SDK_INT >= 26) {
            util.createNotificationChannel(importance);
            notification = util.getChannelNotification(title, content, icon, intent).build();
        } else {
            notification = util.getNotification_25(title, content, icon, intent).build();
        }

        return notification;
    }

    public static Notification createNotification(Context context, String title, String
            content, int icon, Intent intent) {

        // Defaults importance to IMPORTANCE_HIGH, the same value sendNotification uses.
        return createNotification(context, title, content, icon, intent, NotificationManager
                .IMPORTANCE_HIGH);
    }
}
