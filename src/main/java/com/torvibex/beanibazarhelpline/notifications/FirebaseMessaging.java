/*
 * Turns incoming push data messages into system notifications, and saves refreshed push tokens in
 * default shared preferences. onMessageReceived runs two independent checks on the "sent" and
 * "user" data fields. A personal message meant for the signed-in user, whose "user" differs from
 * the id stored under "user_uuid", opens MainActivity. A broadcast, with both fields equal to
 * "noid", opens the update screen named by "type" for its "docId". Below API 26 each case is built
 * with NotificationCompat; from API 26 on it goes through OreoAndAvobeNotifications, which
 * supplies a channel.
 */
package com.torvibex.beanibazarhelpline.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.torvibex.beanibazarhelpline.ui.main.MainActivity;
import com.torvibex.beanibazarhelpline.ui.main.updates.event.UpdatesEventActivity;
import com.torvibex.beanibazarhelpline.ui.main.updates.fenleDor.UpdatesFenledorActivity;
import com.torvibex.beanibazarhelpline.ui.main.updates.notice.UpdatesNoticeActivity;
import com.torvibex.beanibazarhelpline.ui.main.updates.offer.UpdatesOfferActivity;
import com.torvibex.beanibazarhelpline.ui.main.updates.result.UpdatesResultActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.common.util.helpers.AppUtils;

/**
 * Keeps no fields, so each message is handled only from its own data map and the shared
 * preferences.
 */
public class FirebaseMessaging extends FirebaseMessagingService
{
    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        super.onMessageReceived(message);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(FirebaseMessaging.this);
        // When nothing is saved the stored id is "none", so the personal check then skips only a
        // message whose user field is exactly "none".
        String getCurrentId = preferences.getString("user_uuid", "none");
        String sent = message.getData().get("sent");
        String user = message.getData().get("user");
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // Needs a signed-in user whose uid equals "sent", and a stored id different from "user".
        // The broadcast check further down runs whether or not this one matched.
        if (firebaseUser != null && sent.equals(firebaseUser.getUid()) && !getCurrentId.equals(user))
        {
            // Below API 26 there are no channels, so the compat builder is posted straight to
            // NotificationManager.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                String user1 = message.getData().get("user");
                String icon1 = message.getData().get("icon");
                String title1 = message.getData().get("title");
                String body1 = message.getData().get("body");
                RemoteMessage.Notification notification = message.getNotification();
                // Request code from the digits of "user": "ab12c3" gives 123. An id with no
                // digits gives 0, and one whose digits exceed int range gives a non-negative hash.
                int j = requestCodeFor(user1);
                Intent intent1 = new Intent(this, MainActivity.class);
                // With CLEAR_TOP, if MainActivity is already in the task, the activities above it
                // are closed and it receives this intent.
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Request code j keeps PendingIntents for different digit codes apart, and
                // FLAG_ONE_SHOT lets each one be sent only once.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, j, intent1, PendingIntent.FLAG_ONE_SHOT);
                Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // The "icon" value must be a decimal integer resource id; any other text makes
                // parseInt throw before anything is posted.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                        .setSmallIcon(Integer.parseInt(icon1))
                        .setContentTitle(title1)
                        .setContentText(body1)
                        .setAutoCancel(true)
                        .setSound(defaultSound)
                        .setContentIntent(pendingIntent);

                NotificationManager noti = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // Only two notification ids occur here: 0 when j is 0, otherwise 1. For example,
                // user "ab12c3" gives j 123 and id 1, and a later personal message replaces the
                // one already shown under the same id.
                int i = 0;
                if (j>0){
                    i = 1;
                }
                noti.notify(i, builder.build());
            } else {
                String user1 = message.getData().get("user");
                String icon1 = message.getData().get("icon");
                String title1 = message.getData().get("title");
                String body1 = message.getData().get("body");
                RemoteMessage.Notification notification = message.getNotification();
                int j = requestCodeFor(user1);
                Intent intent1 = new Intent(this, MainActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, j, intent1, PendingIntent.FLAG_ONE_SHOT);
                Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                OreoAndAvobeNotifications notification1 = new OreoAndAvobeNotifications(this);
                Notification.Builder builder = notification1.getNotifications(title1, body1, pendingIntent, defaultSound, icon1);

                int i = 0;
                if (j>0){
                    i = 1;
                }

                // Posted through the helper's cached NotificationManager, using the same 0-or-1 id
                // rule as the compat branch.
                notification1.getManager().notify(i, builder.build());
            }
        }

        // Broadcast case. It uses the fixed id and request code 10, so each broadcast notification
        // replaces the previous one on every API level.
        if (sent.equals("noid") && user.equals("noid")){
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                String user1 = message.getData().get("user");
                String icon1 = message.getData().get("icon");
                String title1 = message.getData().get("title");
                String notification1 = message.getData().get("body");
                String docId = message.getData().get("docId");
                String type = message.getData().get("type");
                RemoteMessage.Notification notification = message.getNotification();
                Intent intent1;
                // Each known type opens its update screen with docId as the "docId" extra; for
                // example "job" opens UpdatesFenledorActivity. An unknown type opens MainActivity
                // without the extra.
                if (type.equals("offer")){
                    intent1 = AppUtils.createExtraIntent(this, UpdatesOfferActivity.class, "docId", docId);
                }else if (type.equals("event")){
                    intent1 = AppUtils.createExtraIntent(this, UpdatesEventActivity.class, "docId", docId);
                }else if (type.equals("result")){
                    intent1 = AppUtils.createExtraIntent(this, UpdatesResultActivity.class, "docId", docId);
                }else if (type.equals("job")){
                    intent1 = AppUtils.createExtraIntent(this, UpdatesFenledorActivity.class, "docId", docId);
                }else if (type.equals("notice")){
                    intent1 = AppUtils.createExtraIntent(this, UpdatesNoticeActivity.class, "docId", docId);
                }else{
                    intent1 = new Intent(this, MainActivity.class);
                }
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 10, intent1, PendingIntent.FLAG_ONE_SHOT);
                Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                        .setSmallIcon(Integer.parseInt(icon1))
                        .setContentTitle(title1)
                        .setContentText(notification1)
                        .setAutoCancel(true)
                        .setSound(defaultSound)
                        .setContentIntent(pendingIntent);
                NotificationManager noti = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                noti.notify(10, builder.build());
            } else {
                String user1 = message.getData().get("user");
                String icon1 = message.getData().get("icon");
                String title1 = message.getData().get("title");
                String body1 = message.getData().get("body");
                String type1 = message.getData().get("type");
                String docId1 = message.getData().get("docId");
                RemoteMessage.Notification notification = message.getNotification();
                Intent intent1;
                if (type1.equals("offer")){
                    intent1 = AppUtils.createExtraIntent(this, UpdatesOfferActivity.class, "docId", docId1);
                }else if (type1.equals("event")){
                    intent1 = AppUtils.createExtraIntent(this, UpdatesEventActivity.class, "docId", docId1);
                }else if (type1.equals("result")){
                    intent1 = AppUtils.createExtraIntent(this, UpdatesResultActivity.class, "docId", docId1);
                }else if (type1.equals("job")){
                    intent1 = AppUtils.createExtraIntent(this, UpdatesFenledorActivity.class, "docId", docId1);
                }else if (type1.equals("notice")){
                    intent1 = AppUtils.createExtraIntent(this, UpdatesNoticeActivity.class, "docId", docId1);
                }else{
                    intent1 = new Intent(this, MainActivity.class);
                }
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 10, intent1, PendingIntent.FLAG_ONE_SHOT);
                Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                OreoAndAvobeNotifications notification1 = new OreoAndAvobeNotifications(this);
                Notification.Builder builder = notification1.getNotifications(title1, body1, pendingIntent, defaultSound, icon1);

                notification1.getManager().notify(10, builder.build());
            }
        }
    }

    /**
     * Keeps only the digits, so "007x9" becomes "0079" and parses to 79. "12345678901" exceeds
     * 2147483647, so parseInt throws and the hash is used. Masking with Integer.MAX_VALUE clears
     * the sign bit, which keeps the code non-negative.
     */
    private static int requestCodeFor(String user) {
        String digits = user.replaceAll("[\\D]", "");
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return digits.isEmpty() ? 0 : (digits.hashCode() & Integer.MAX_VALUE);
        }
    }

    /**
     * Runs when the push token changes and saves it under "newtokengenerate". apply writes the
     * value asynchronously, so the call returns before the write is finished.
     */
    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        String refreshToken = token;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(FirebaseMessaging.this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("newtokengenerate", refreshToken);
        editor.apply();
    }
}
