package com.google.android.gms.cast;

/** Stand-in for Cast.Listener (Google Play services): told when the receiver app goes away. */
public abstract class k {

    /** onApplicationDisconnected */
    public void a() {
    }
}
