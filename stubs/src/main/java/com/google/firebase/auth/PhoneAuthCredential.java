package com.google.firebase.auth;

/** Stand-in for Firebase Auth's phone credential, written for this project: it names no account, so sign-in refuses it. */
public class PhoneAuthCredential extends AuthCredential {
    private final String smsCode;

    PhoneAuthCredential(String smsCode) {
        super(null, null, null);
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return smsCode;
    }
}
