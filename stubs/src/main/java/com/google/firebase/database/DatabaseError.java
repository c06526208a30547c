package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's DatabaseError, written for this project: the type a
 * cancelled listener receives. The stand-in never cancels a listener, so none is ever made.
 */
public final class DatabaseError {
    private DatabaseError() {
    }
}
