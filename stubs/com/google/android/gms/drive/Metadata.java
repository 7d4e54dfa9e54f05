package com.google.android.gms.drive;

/** Stand-in for Metadata (Google Play services): the title of a Drive file. */
public final class Metadata {
    private final String title;

    Metadata(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
