package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for Crashlytics under its real name (only log(String) is called). It writes to the
 * Android log.
 */
public final class Crashlytics {
    private Crashlytics() {
    }

    public static void log(String message) {
        Log.i("Crashlytics", message);
    }
}
