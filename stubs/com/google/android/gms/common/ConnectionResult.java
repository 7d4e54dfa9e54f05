package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

/** Stand-in for ConnectionResult (Google Play services): why a client failed to connect. */
public final class ConnectionResult {
    public static final int SIGN_IN_REQUIRED = 4;
    /** getErrorCode */
    public final int c;
    /** getResolution: what the app starts to fix the failure, or null */
    public final PendingIntent d;

    public ConnectionResult(int errorCode, PendingIntent resolution) {
        this.c = errorCode;
        this.d = resolution;
    }

    /** hasResolution */
    public boolean a() {
        return d != null;
    }

    /** startResolutionForResult */
    public void a(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (a()) {
            activity.startIntentSenderForResult(d.getIntentSender(), requestCode, null, 0, 0, 0);
        }
    }
}
