package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's ValueEventListener, written for this project: told the
 * data at a path (or query) when it is added and after each change.
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    /** Never called by the stand-in: a local file has no permission rules to refuse a read. */
    void onCancelled(DatabaseError error);
}
