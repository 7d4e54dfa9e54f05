package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.w;

/** Stand-in for Cast.ApplicationConnectionResult (Google Play services). */
public final class c_2 implements w {
    private final Status status;
    private final ApplicationMetadata metadata;
    private final String sessionId;
    private final boolean wasLaunched;

    c_2(Status status, ApplicationMetadata metadata, String sessionId, boolean wasLaunched) {
        this.status = status;
        this.metadata = metadata;
        this.sessionId = sessionId;
        this.wasLaunched = wasLaunched;
    }

    /** getApplicationMetadata */
    public ApplicationMetadata a() {
        return metadata;
    }

    /** getApplicationStatus: the stand-in receiver reports none */
    public String b() {
        return "";
    }

    /** getSessionId */
    public String c() {
        return sessionId;
    }

    /** getWasLaunched */
    public boolean d() {
        return wasLaunched;
    }

    @Override
    public Status e() {
        return status;
    }
}
