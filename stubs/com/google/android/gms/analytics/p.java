package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for HitBuilders.ScreenViewBuilder (Google Play services). */
public class p {

    /** build */
    public Map<String, String> a() {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "screenview");
        return hit;
    }
}
