package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.l;

/** Stand-in for Api.ClientBuilder (Google Play services): makes an API's client when n connects. */
public interface j {

    /** getPriority */
    int a();

    /** buildClient */
    h a(Context context, Looper looper, l clientSettings, Object options, p connectedListener,
            r connectionFailedListener);
}
