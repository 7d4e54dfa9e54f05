package com.b.a;

import android.util.Log;

/**
 * Stand-in for the Crashlytics log under another of its names (log(String) and
 * log(priority, tag, message)). It writes to the Android log.
 */
public final class DebugLog {
    private DebugLog() {
    }

    public static void a(String message) {
        Log.i(a_2.TAG, message);
    }

    public static void a(int priority, String tag, String message) {
        Log.println(priority, tag, String.valueOf(message));
    }
}
