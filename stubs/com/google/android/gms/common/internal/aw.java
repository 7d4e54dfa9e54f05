package com.google.android.gms.common.internal;

/** Stand-in for Preconditions (Google Play services). */
public final class aw {

    private aw() {
    }

    /** checkNotNull */
    public static <T> T a(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
