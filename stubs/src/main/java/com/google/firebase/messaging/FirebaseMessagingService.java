package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService, written for this project: the
 * app's subclass (declared in its manifest) is made by FirebaseMessaging's stand-in on the main
 * thread for each new token and each message, as the phone's messaging client would.
 */
public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Gives an instance made outside the system its Context (the running app). */
    final void attachStandIn(Context base) {
        attachBaseContext(base);
    }
}
