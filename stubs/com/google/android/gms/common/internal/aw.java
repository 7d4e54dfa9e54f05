package com.google.android.gms.common.internal;

import java.util.Objects;

/** Stand-in for Preconditions (Google Play services). */
public final class aw {

    private aw() {
    }

    /** checkNotNull */
    public static <T> T a(T reference, Object message) {
        return Objects.requireNonNull(reference, String.valueOf(message));
    }
}
