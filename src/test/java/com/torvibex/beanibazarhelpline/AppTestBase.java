package com.torvibex.beanibazarhelpline;

import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    /** Signs a user in as the data folder would hold one after an earlier sign-in. */
    protected void signIn() throws IOException {
        File dir = new File(data.getRoot(), "auth");
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, "current.properties"))) {
            out.write("uid=" + UID + "\nemail=rahim@example.com\nname=Rahim Uddin\n");
        }
    }

    /** Runs what the main thread has pending, as the app's callbacks arrive there. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Firebase starts its messaging client with the app; its stand-in also starts the push server. */
    static void startPushServer() {
        com.google.firebase.messaging.FirebaseMessaging.getInstance();
    }
}
