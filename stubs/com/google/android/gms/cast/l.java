package com.google.android.gms.cast;

/** Stand-in for Cast.MessageReceivedCallback (Google Play services). */
public interface l {

    /** onMessageReceived */
    void a(CastDevice castDevice, String namespace, String message);
}
