/*
 * Base type for Cast message channels: a message-received callback that also reports the namespace
 * it listens on.
 */
package com.selrania.focalcast.cast;

import com.google.android.gms.cast.Cast;

public abstract class CastChannel implements Cast.MessageReceivedCallback {


    public abstract String getNamespace();
}
