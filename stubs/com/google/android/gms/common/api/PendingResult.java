package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for PendingResult (Google Play services): the result of a call, delivered on the main thread. */
public final class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }

    /** The stand-in's calls finish at once. */
    public R await() {
        // This returns on any thread, the main one included; the library's await throws there.
        return result;
    }
}
