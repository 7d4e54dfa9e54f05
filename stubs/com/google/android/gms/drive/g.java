package com.google.android.gms.drive;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.w;

/** Stand-in for DriveApi.DriveContentsResult (Google Play services). */
public final class g implements w {
    private final Status status;
    private final a_2.DriveContents contents;

    g(Status status, a_2.DriveContents contents) {
        this.status = status;
        this.contents = contents;
    }

    /** getDriveContents */
    public a_2.DriveContents b() {
        return contents;
    }

    @Override
    public Status e() {
        return status;
    }
}
