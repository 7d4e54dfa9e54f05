package com.google.android.gms.common.api;

/** Stand-in for Result (Google Play services): what a PendingResult delivers. */
public interface Result {

    Status getStatus();
}
