package com.google.firebase;

import java.io.File;

/**
 * Stand-in support (not part of Firebase): the folder where the Firebase stand-ins keep their
 * data, named by the system property {@code helpline.data} (default {@code helpline-data} in the
 * working directory), so that what one run writes the next run reads.
 */
public final class StandInData {
    public static final String PROPERTY = "helpline.data";

    private StandInData() {
    }

    /** The data folder, or a part of it, created when missing. */
    public static File folder(String part) {
        File dir = new File(System.getProperty(PROPERTY, "helpline-data"), part);
        dir.mkdirs();
        return dir;
    }
}
