package com.selrania.focalcast.cast;

import com.google.android.gms.common.api.Status;

/**
 * Reports the outcome of a single message send; a failure is only formatted, never acted on.
 */
final class SendMessageCallback implements com.google.android.gms.common.api.x {

    final CastConnection connection;

    SendMessageCallback(CastConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void a(com.google.android.gms.common.api.w result) {
        Status status = (Status) result;
        if (!status.a()) {
            new StringBuilder("Sending message failed + ").append(status.h);
        }
    }
}
