package com.google.android.gms.cast;

import com.google.android.gms.common.internal.aw;

/** Stand-in for Cast.CastOptions.Builder (Google Play services). */
public final class j {
    final CastDevice device;

    public j(CastDevice device, k listener) {
        this.device = aw.a(device, "CastDevice parameter cannot be null");
    }
}
