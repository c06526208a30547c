package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

/**
 * Stand-in for Firebase Realtime Database's DatabaseReference, written for this project: a path in
 * the stand-in's JSON tree that can be written, extended and given new unique child keys.
 */
public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, false, null);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, FirebaseDatabase.plus(path, pathString));
    }

    /** A new child with a unique, time-ordered key; nothing is written until setValue. */
    public DatabaseReference push() {
        return child(database.newKey());
    }

    /** The last part of the path; null at the root. */
    public String getKey() {
        return FirebaseDatabase.lastOf(path);
    }

    /**
     * Stores value here: strings, numbers, booleans, maps, lists and objects (by their fields);
     * null removes. The write is saved at once; the task completes on the main looper.
     */
    public Task<Void> setValue(Object value) {
        // The write is done before this returns; Firebase applies it locally and completes the
        // task after the server confirms it.
        database.write(path, value == null ? null : FirebaseDatabase.GSON.toJsonTree(value));
        return Tasks.forResult(null);
    }
}
