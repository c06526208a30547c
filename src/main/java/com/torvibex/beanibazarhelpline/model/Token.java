/*
 * Holds one string with no checks, so a null or empty token is kept and returned as given;
 * PrescriptionDetailsActivity puts it straight into a Sender.
 */
package com.torvibex.beanibazarhelpline.model;

/**
 * A device's push token, stored under the user's uid in "Tokens" (Realtime Database) and "tokens"
 * (Firestore); the empty constructor and getter/setter let both read it back.
 */
public class Token {
    private String token;

    public Token() {
    }

    public Token(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
