package com.torvibex.beanibazarhelpline;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each test runs on a fresh data folder (the stand-ins' setting), with the Google account of the
 * sign-in stand-in set and nobody signed in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String UID = "testUser0000000000000000001";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Before
    public void freshData() {
        System.setProperty("helpline.data", data.getRoot().getPath());
        System.setProperty("helpline.account.email", "rahim@example.com");
        System.setProperty("helpline.account.name", "Rahim Uddin");
        FirebaseAuth.getInstance().signOut();
    }

    /** Signs a user in as the data folder would hold one after an earlier sign-in, with its document. */
    protected void signIn() throws IOException {
        File dir = new File(data.getRoot(), "auth");
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, "current.properties"))) {
            out.write("uid=" + UID + "\nemail=rahim@example.com\nname=Rahim Uddin\n");
        }
        File users = new File(data.getRoot(), "firestore/users");
        File user = new File(users, UID + ".json");
        users.mkdirs();
        if (!user.exists()) {
            try (FileWriter out = new FileWriter(user)) {
                out.write("{\"name\":\"Rahim Uddin\",\"email\":\"rahim@example.com\"}");
            }
        }
    }

    /** Runs what the main thread has pending, as the app's callbacks arrive there. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs at most a hundred of the main thread's due tasks; false when new work keeps coming. */
    protected static boolean settles() {
        for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) shadowOf(Looper.getMainLooper()).runOneTask();
        return shadowOf(Looper.getMainLooper()).isIdle();
    }

    /**
     * The device as a phone has it: Picasso's provider (Robolectric creates manifest providers only
     * when asked), a network whose type names the app's network check reads, and the permissions
     * a user grants when asked.
     */
    protected static void deviceReady() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        for (NetworkInfo network : cm.getAllNetworkInfo()) {
            ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
    }

    /** Firebase starts its messaging client with the app; its stand-in also starts the push server. */
    protected static void startPushServer() {
        com.google.firebase.messaging.FirebaseMessaging.getInstance();
    }
}
