package com.google.android.gms.b;

/** Stand-in for Drive's metadata fields (Google Play services internal): F is the title. */
public final class ah {
    public static final String F = "title";

    private ah() {
    }
}
