package com.google.firebase.auth;

/** Stand-in for Firebase Auth's sign-in result, written for this project. */
public class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
