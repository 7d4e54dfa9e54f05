package com.google.android.gms.analytics;

import java.util.Map;

/** Stand-in for HitBuilders (Google Play services) under its real name: EventBuilder is q. */
public final class HitBuilders {

    private HitBuilders() {
    }

    public static class EventBuilder extends q {

        public EventBuilder setCategory(String category) {
            a(category);
            return this;
        }

        public EventBuilder setAction(String action) {
            b(action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            c(label);
            return this;
        }

        public Map<String, String> build() {
            return a();
        }
    }
}
