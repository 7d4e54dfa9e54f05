package com.crashreport.logging;

import android.util.Log;

/**
 * Stand-in for the crash-report log wrapper (Crashlytics logException and log under this name).
 * It writes to the Android log.
 */
public final class DebugLog {
    private DebugLog() {
    }

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "exception", throwable);
    }

    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag, String.valueOf(message));
    }
}
