package com.google.android.gms.cast;

/** Stand-in for ApplicationMetadata (Google Play services): the running receiver app. */
public final class ApplicationMetadata {
    private final String name;

    ApplicationMetadata(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
