package com.google.android.gms.drive;

import com.google.android.gms.b.ah;

/** Stand-in for Metadata (Google Play services): the title of a Drive file. */
public final class n {
    private final String title;

    n(String title) {
        this.title = title;
    }

    /** getMetadataField */
    public String a(String field) {
        return ah.F.equals(field) ? title : null;
    }
}
