package com.selrania.focalcast.airplay;

/**
 * Marks the owner of an AirPlay photo cache.
 */
public interface CastHost {
}
