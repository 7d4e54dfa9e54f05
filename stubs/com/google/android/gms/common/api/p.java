package com.google.android.gms.common.api;

import android.os.Bundle;

/** Stand-in for GoogleApiClient.ConnectionCallbacks (Google Play services). */
public interface p {

    /** onConnectionSuspended */
    void a(int cause);

    /** onConnected */
    void a(Bundle connectionHint);
}
