package com.google.android.gms.analytics;

import android.util.Log;

/** Stand-in for Logger (Google Play services): the level at which trackers log their hits. */
public final class Logger {
    int level = Log.INFO;

    Logger() {
    }

    /** One of LogLevel's values. */
    public void setLogLevel(int logLevel) {
        level = logLevel == LogLevel.VERBOSE ? Log.VERBOSE : Log.INFO;
    }

    /** Stand-in for Logger.LogLevel. */
    public static final class LogLevel {
        public static final int VERBOSE = 0;
        public static final int INFO = 1;
        public static final int WARNING = 2;
        public static final int ERROR = 3;

        private LogLevel() {
        }
    }
}
