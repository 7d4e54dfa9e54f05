/*
 * An empty interface; MediaRouterCallback only checks whether CastConnection's stateListener of
 * this type is null.
 */
package com.selrania.focalcast.cast;

public interface ConnectionListener {
}
