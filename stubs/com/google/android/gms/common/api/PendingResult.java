package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for PendingResult (Google Play services): the result of a call, delivered on the main thread. */
public final class PendingResult<R extends w> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /** setResultCallback */
    public void a(final x callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(result));
    }

    /** await: the stand-in's calls finish at once */
    public R b() {
        return result;
    }
}
