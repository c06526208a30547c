package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/** Stand-in for Firebase Auth's invalid-credentials error, written for this project. */
public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
    /**
     * The code is dropped here; Firebase keeps it for getErrorCode().
     */
    public FirebaseAuthInvalidCredentialsException(String code, String message) {
        super(message);
    }
}
