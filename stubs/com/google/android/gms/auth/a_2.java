package com.google.android.gms.auth;

/** Stand-in for GoogleAuthException (Google Play services). */
public class a_2 extends Exception {

    public a_2(String message) {
        super(message);
    }
}
