package com.google.android.gms.analytics;

import android.content.Context;

/** Stand-in for GoogleAnalytics (Google Play services): makes trackers that keep and log their hits. */
public final class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Logger logger = new Logger();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A tracker for a property id. */
    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId, logger);
    }

    /** A tracker without a property id. */
    public Tracker newTracker() {
        return new Tracker(null, logger);
    }

    public Logger getLogger() {
        return logger;
    }
}
