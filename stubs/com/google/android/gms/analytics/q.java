package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for HitBuilders.EventBuilder (Google Play services). */
public class q {
    private final Map<String, String> hit = new HashMap<>();

    public q() {
        hit.put("&t", "event");
    }

    /** setCategory */
    public q a(String category) {
        return a("&ec", category);
    }

    /** setAction */
    public q b(String action) {
        return a("&ea", action);
    }

    /** setLabel */
    public q c(String label) {
        return a("&el", label);
    }

    /** set */
    public q a(String key, String value) {
        hit.put(key, value);
        return this;
    }

    /** build */
    public Map<String, String> a() {
        return new HashMap<>(hit);
    }
}
