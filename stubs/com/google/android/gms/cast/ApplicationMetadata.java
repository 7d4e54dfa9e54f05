package com.google.android.gms.cast;

/** Stand-in for ApplicationMetadata (Google Play services): the running receiver app. */
public final class ApplicationMetadata {
    /** getName */
    public final String c;

    ApplicationMetadata(String name) {
        this.c = name;
    }
}
