package com.google.android.gms.common.api;

/** Stand-in for ResultCallback (Google Play services). */
public interface ResultCallback<R extends Result> {

    void onResult(R result);
}
