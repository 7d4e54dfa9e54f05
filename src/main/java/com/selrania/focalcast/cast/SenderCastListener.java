/*
 * Cast listener for a CastSender: when the receiver application disconnects, it tears down the
 * whole sender connection through disconnect.
 */
package com.selrania.focalcast.cast;

import com.google.android.gms.cast.Cast;

final class SenderCastListener extends Cast.Listener {

    final CastSender sender;

    SenderCastListener(CastSender sender) {
        super();
        this.sender = sender;
    }

    @Override
    public final void onApplicationDisconnected(int statusCode) {
        sender.disconnect();
    }
}
