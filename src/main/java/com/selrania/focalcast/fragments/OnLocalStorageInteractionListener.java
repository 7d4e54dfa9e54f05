package com.selrania.focalcast.fragments;

/**
 * Implemented by a host that wants to hear from the saved-presentations screen; it asks nothing of
 * its host yet.
 */
public interface OnLocalStorageInteractionListener {
}
