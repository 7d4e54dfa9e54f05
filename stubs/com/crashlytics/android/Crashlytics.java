package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the Crashlytics kit (the kit handed to Fabric, and its static log, logException,
 * setUserEmail, setInt and setString). It writes what it is given to the Android log.
 */
public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void log(String message) {
        // Crashlytics keeps this message out of logcat; this stub logs it.
        Log.i(TAG, message);
    }

    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag, String.valueOf(message));
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "exception", throwable);
    }

    public static void setUserEmail(String email) {
        Log.i(TAG, "user email: " + email);
    }

    public static void setInt(String key, int value) {
        Log.i(TAG, key + " = " + value);
    }

    public static void setString(String key, String value) {
        Log.i(TAG, key + " = " + value);
    }
}
