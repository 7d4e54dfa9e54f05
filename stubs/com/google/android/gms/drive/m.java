package com.google.android.gms.drive;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.w;

/** Stand-in for DriveResource.MetadataResult (Google Play services). */
public final class m implements w {
    private final Status status;
    private final n metadata;

    m(Status status, n metadata) {
        this.status = status;
        this.metadata = metadata;
    }

    /** getMetadata */
    public n a() {
        return metadata;
    }

    @Override
    public Status e() {
        return status;
    }
}
