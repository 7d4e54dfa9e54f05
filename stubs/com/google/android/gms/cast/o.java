package com.google.android.gms.cast;

/** Stand-in for CastMediaControlIntent (Google Play services). */
public final class o {
    public static final String CATEGORY_CAST = "com.google.android.gms.cast.CATEGORY_CAST";

    private o() {
    }

    /** categoryForCast: the media route control category of a receiver app */
    public static String a(String applicationId) {
        return CATEGORY_CAST + "/" + applicationId;
    }
}
