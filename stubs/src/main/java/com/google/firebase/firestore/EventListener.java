package com.google.firebase.firestore;

/**
 * Stand-in for Firebase Firestore's snapshot listener, written for this project: told on the main
 * thread of the current snapshot, and again each time a write changes it.
 */
public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
