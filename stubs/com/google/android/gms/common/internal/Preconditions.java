package com.google.android.gms.common.internal;

import java.util.Objects;

/** Stand-in for Preconditions (Google Play services). */
public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference, Object message) {
        return Objects.requireNonNull(reference, String.valueOf(message));
    }
}
