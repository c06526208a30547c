package com.google.firebase.auth;

/** Stand-in for Firebase Auth's credential, written for this project: the account it signs in. */
public class AuthCredential {
    final String email;
    final String name;
    final String photo;

    AuthCredential(String email, String name, String photo) {
        this.email = email;
        this.name = name;
        this.photo = photo;
    }
}
