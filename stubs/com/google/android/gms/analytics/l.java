package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

/** Stand-in for GoogleAnalytics (Google Play services): makes trackers that keep and log their hits. */
public final class l {
    private static l instance;
    /** The logger settings: c() gives the logger, b() makes it log hits verbosely. */
    public final Logger g = new Logger();

    private l() {
    }

    /** getInstance */
    public static synchronized l a(Context context) {
        if (instance == null) {
            instance = new l();
        }
        return instance;
    }

    /** newTracker for a property id */
    public v a(String trackingId) {
        return new v(trackingId, g);
    }

    /** newTracker without a property id */
    public v b() {
        return new v(null, g);
    }

    public static final class Logger {
        int level = Log.INFO;

        public Logger c() {
            return this;
        }

        /** setLogLevel(VERBOSE) */
        public void b() {
            level = Log.VERBOSE;
        }
    }
}
