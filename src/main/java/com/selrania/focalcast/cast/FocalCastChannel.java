/*
 * The app's concrete Cast channel, with a fixed custom namespace. It relays incoming messages to a
 * listener, which LaunchCallback sets to the connection after creating the channel reflectively.
 */
package com.selrania.focalcast.cast;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;

/**
 * Needs an accessible no-argument constructor, because LaunchCallback instantiates it with
 * Class.newInstance.
 */
public class FocalCastChannel extends CastChannel {

    private String channelName = "FocalCastChannel";
    Cast.MessageReceivedCallback listener;

    @Override
    public final String getNamespace() {
        return "urn:x-cast:com.ls.cast.focalcast";
    }

    // Forwards incoming messages to the listener
    public final void onMessageReceived(CastDevice castDevice, String namespace, String message) {
        if (listener != null) {
            listener.onMessageReceived(castDevice, namespace, message);
        }
    }
}
