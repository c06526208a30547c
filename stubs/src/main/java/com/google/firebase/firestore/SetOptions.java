package com.google.firebase.firestore;

/**
 * Stand-in for Firebase Firestore's write options, written for this project: with {@link #merge()}
 * a set() keeps the fields that the new data does not name.
 */
public final class SetOptions {
    private static final SetOptions MERGE = new SetOptions();

    private SetOptions() {
    }

    public static SetOptions merge() {
        return MERGE;
    }
}
