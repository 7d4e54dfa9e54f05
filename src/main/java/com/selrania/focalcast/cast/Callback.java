/*
 * Declares a callback interface with a single no-argument onComplete method.
 */
package com.selrania.focalcast.cast;

public interface Callback {
    public void onComplete();
}
