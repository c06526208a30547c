package com.google.firebase.firestore;

/** Stand-in for Firebase Firestore's listener handle, written for this project. */
public interface ListenerRegistration {
    /** Stops the listener: it hears of no later change. */
    void remove();
}
