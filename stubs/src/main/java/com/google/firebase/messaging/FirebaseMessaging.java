package com.google.firebase.messaging;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.StandInApp;
import com.google.firebase.StandInData;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Firebase Cloud Messaging's client, written for this project. With auto-init on (the
 * default) the first use in a process starts the push server stand-in (FcmServer), registers this
 * device under its token (PushDevices) and gives the token to the app's FirebaseMessagingService
 * subclass (onNewToken), which the app's manifest declares. The token is the system property
 * {@code helpline.push.token}, else one made at random and kept in
 * {@code <data folder>/messaging/token}. Each message sent to that token is passed to a new
 * instance of the app's service (onMessageReceived) on the main thread.
 */
public class FirebaseMessaging {
    public static final String TOKEN_PROPERTY = "helpline.push.token";
    private static FirebaseMessaging instance;

    /**
     * Starts true in every process and is never stored, unlike the library, which keeps this
     * setting across restarts and takes its default from the manifest.
     */
    private boolean autoInitEnabled = true;
    private Context registeredApp;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        instance.register();
        return instance;
    }

    public boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }

    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
        register();
    }

    /**
     * Once per running app (per process, or per test under Robolectric) while auto-init is on: the
     * app's preferences do not outlive a run here, so each run gets the token again.
     */
    private synchronized void register() {
        final Context app = StandInApp.context();
        if (app == registeredApp || !autoInitEnabled || app == null) {
            return;
        }
        registeredApp = app;
        FcmServer.start();
        final String token = token();
        PushDevices.register(token, new PushDevices.Device() {
            @Override
            public void deliver(final Map<String, String> data) {
                // Messages and new tokens reach the service on the main thread here; the library
                // calls onMessageReceived and onNewToken on a background thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        FirebaseMessagingService service = newService(app);
                        if (service != null) {
                            service.onMessageReceived(new RemoteMessage(data));
                            service.onDestroy();
                        }
                    }
                });
            }
        });
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FirebaseMessagingService service = newService(app);
                if (service != null) {
                    service.onNewToken(token);
                    service.onDestroy();
                }
            }
        });
    }

    private static String token() {
        String token = System.getProperty(TOKEN_PROPERTY);
        if (token != null && !token.isEmpty()) {
            return token;
        }
        File file = new File(StandInData.folder("messaging"), "token");
        try {
            if (file.isFile()) {
                token = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
            }
            if (token == null || token.isEmpty()) {
                token = "standin-" + UUID.randomUUID();
                Files.write(file.toPath(), token.getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot keep the device token in " + file, e);
        }
        return token;
    }

    /** A created instance of the FirebaseMessagingService subclass in the app's manifest. */
    private static FirebaseMessagingService newService(Context app) {
        try {
            ServiceInfo[] services = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
            for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
                Class<?> type;
                try {
                    type = Class.forName(info.name, false, FirebaseMessaging.class.getClassLoader());
                } catch (ClassNotFoundException e) {
                    continue;
                }
                if (FirebaseMessagingService.class.isAssignableFrom(type)) {
                    FirebaseMessagingService service = (FirebaseMessagingService) type.newInstance();
                    service.attachStandIn(app);
                    service.onCreate();
                    return service;
                }
            }
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            System.err.println("Push stand-in: cannot make the app's messaging service: " + e);
            return null;
        }
        System.err.println("Push stand-in: the manifest declares no FirebaseMessagingService");
        return null;
    }
}
