package com.google.android.gms.auth;

/** Stand-in for GoogleAuthException (Google Play services). */
public class GoogleAuthException extends Exception {

    public GoogleAuthException(String message) {
        super(message);
    }
}
