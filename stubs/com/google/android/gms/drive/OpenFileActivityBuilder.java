/*
 * Starts the local OpenFileActivity, not the Drive picker.
 */
package com.google.android.gms.drive;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.api.GoogleApiClient;

/** Stand-in for OpenFileActivityBuilder (Google Play services): the Drive open-file picker's intent. */
public final class OpenFileActivityBuilder {
    private final Intent intent = new Intent();

    OpenFileActivityBuilder() {
    }

    public OpenFileActivityBuilder setActivityTitle(String title) {
        intent.putExtra(OpenFileActivity.EXTRA_TITLE, title);
        return this;
    }

    public OpenFileActivityBuilder setMimeType(String[] mimeTypes) {
        intent.putExtra(OpenFileActivity.EXTRA_MIME_TYPES, mimeTypes);
        return this;
    }

    /** The picker, to start for a result. */
    public IntentSender build(GoogleApiClient client) {
        Context context = client.getContext();
        intent.setClass(context, OpenFileActivity.class);
        // UPDATE_CURRENT replaces the extras of an earlier matching PendingIntent with this
        // build's.
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE).getIntentSender();
    }
}
