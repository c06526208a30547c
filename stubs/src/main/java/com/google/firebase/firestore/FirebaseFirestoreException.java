package com.google.firebase.firestore;

/**
 * Stand-in for Firebase Firestore's failure, written for this project: the exception a failed
 * Task or a snapshot listener gets, for example on an update of a missing document.
 */
public class FirebaseFirestoreException extends Exception {
    /**
     * Only a message is carried; the real exception also has getCode(), which this stub lacks, so
     * codes such as NOT_FOUND show only in the message text.
     */
    public FirebaseFirestoreException(String message) {
        super(message);
    }

    public FirebaseFirestoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
