package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/** Stand-in for GooglePlayServicesUtil (Google Play services): the error dialog. */
public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /** A plain dialog naming the error. */
    public static Dialog getErrorDialog(int errorCode, Activity activity) {
        // Code 0 still gives a dialog here; the library returns null.
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services could not connect (error " + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null).create();
    }
}
