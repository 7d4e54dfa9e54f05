/*
 * Callbacks a server listener receives: client connected, text message arrived, client ready.
 */
package com.selrania.focalcast.cast;

public interface ClientListener
{
    abstract void onConnected();

    abstract void onMessage(String s);

    abstract void onReady();
}
