/*
 * Marker interface; DrawThread fades strokes whose paint implements it.
 */
package com.selrania.focalcast.chalkboard;

public interface Fadeable {
}
