package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for HitBuilders (Google Play services): the hits a Tracker sends. */
public final class HitBuilders {

    private HitBuilders() {
    }

    /** Stand-in for HitBuilders.EventBuilder. */
    public static class EventBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public EventBuilder() {
            hit.put("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }

        public EventBuilder set(String key, String value) {
            hit.put(key, value);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }

    /** Stand-in for HitBuilders.ScreenViewBuilder. */
    public static class ScreenViewBuilder {

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
