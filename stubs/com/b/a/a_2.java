package com.b.a;

import android.util.Log;

/**
 * Stand-in for the Crashlytics kit under its obfuscated name (the kit handed to Fabric, and its
 * static log, logException, setUserEmail, setInt and setString). It writes what it is given to
 * the Android log.
 */
public class a_2 {
    private static final String TAG = "Crashlytics";

    public static void a(String message) {
        Log.i(TAG, message);
    }

    public static void a(int priority, String tag, String message) {
        Log.println(priority, tag, String.valueOf(message));
    }

    public static void a(Throwable throwable) {
        Log.e(TAG, "exception", throwable);
    }

    public static void b(String email) {
        Log.i(TAG, "user email: " + email);
    }

    public static void a(String key, int value) {
        Log.i(TAG, key + " = " + value);
    }

    public static void a(String key, String value) {
        Log.i(TAG, key + " = " + value);
    }
}
