/*
 * Wraps a Context to create the "some_id" notification channel on API 26 and later, and to build
 * notifications on that channel. It also lazily caches the NotificationManager used to create the
 * channel and to post notifications.
 */
package com.torvibex.beanibazarhelpline.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;

public class OreoAndAvobeNotifications extends ContextWrapper {
    public NotificationManager manager;

    public OreoAndAvobeNotifications(Context base){
        super(base);
        // Channels exist only from API 26, so on older versions the constructor creates nothing
        // and getNotifications, which needs API 26, is not meant to be called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel notificationChannel = new NotificationChannel("some_id", "BeanibazarHelpline", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getManager().createNotificationChannel(notificationChannel);
        }
    }

    public NotificationManager getManager(){
        if (manager == null){
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * The channel id must match the one created in the constructor. icon must be a decimal integer
     * resource id, or parseInt throws.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getNotifications(String title, String body, PendingIntent intent, Uri soundUri, String icon){
        return new Notification.Builder(getApplicationContext(), "some_id")
                .setContentTitle(title)
                .setContentIntent(intent)
                .setContentText(body)
                .setSound(soundUri)
                .setAutoCancel(true)
                .setSmallIcon(Integer.parseInt(icon));
    }
}
