package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

/** Stand-in for GoogleApiClient.OnConnectionFailedListener (Google Play services). */
public interface r {

    /** onConnectionFailed */
    void a(ConnectionResult result);
}
