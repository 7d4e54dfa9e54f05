/*
 * Result callback attached to each message sent through CastConnection.sendMessage; it acts only
 * when the send failed.
 */
package com.selrania.focalcast.cast;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

final class SendMessageCallback implements ResultCallback<Result> {

    final CastConnection connection;

    SendMessageCallback(CastConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void onResult(Result result) {
        // The Cast send result is a plain Status, so this cast holds for the sends that attach
        // this callback.
        Status status = (Status) result;
        if (!status.isSuccess()) {
            new StringBuilder("Sending message failed + ").append(status.getStatusMessage());
        }
    }
}
