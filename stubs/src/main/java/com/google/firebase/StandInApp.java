package com.google.firebase;

import android.app.ActivityThread;
import android.content.Context;

/**
 * Stand-in support (not part of Firebase): the running app's Context, which the real libraries get
 * from their start-up provider. Taken from the process's ActivityThread (Robolectric fills it in
 * when it boots the app); null when no app runs, e.g. in a plain JVM.
 */
public final class StandInApp {
    private StandInApp() {
    }

    public static Context context() {
        try {
            return ActivityThread.currentApplication();
        } catch (RuntimeException | LinkageError e) {
            return null;
        }
    }
}
