package com.selrania.focalcast.cast;

/**
 * Tears down the connection when the Cast framework reports the receiver app disconnected.
 */
final class SenderCastListener extends com.google.android.gms.cast.k {

    final CastSender sender;

    SenderCastListener(CastSender sender) {
        super();
        this.sender = sender;
    }

    @Override
    public final void a() {
        sender.disconnect();
    }
}
