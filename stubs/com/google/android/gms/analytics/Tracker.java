package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Tracker (Google Play services): keeps every hit it is sent (hits) and logs it. */
public final class Tracker {
    private final Map<String, String> params = new HashMap<>();
    private final Logger logger;
    /** The hits sent, each with the tracker's own parameters. */
    public final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    Tracker(String trackingId, Logger logger) {
        this.logger = logger;
        if (trackingId != null) {
            params.put("&tid", trackingId);
        }
    }

    public synchronized void set(String key, String value) {
        params.put(key, value);
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(params);
        sent.putAll(hit);
        hits.add(sent);
        Log.println(logger.level, "GAv4", "Hit: " + sent);
    }
}
