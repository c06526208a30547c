package com.google.firebase;

/**
 * Stand-in for Firebase's base exception, written for this project: the type that callbacks such
 * as phone sign-in's failure callback receive, and that the stand-ins fail their tasks with.
 */
public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
