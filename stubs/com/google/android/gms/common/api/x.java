package com.google.android.gms.common.api;

/** Stand-in for ResultCallback (Google Play services). */
public interface x {

    /** onResult */
    void a(w result);
}
