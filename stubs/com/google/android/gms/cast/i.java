package com.google.android.gms.cast;

import com.google.android.gms.common.api.g;

/** Stand-in for Cast.CastOptions (Google Play services): the device the Cast client talks to. */
public final class i implements g {
    final CastDevice device;

    public i(j builder, byte unused) {
        this.device = builder.device;
    }
}
