package com.selrania.focalcast.utilities;

/**
 * Told when a pending action starts (for example once a login completes) and when it finishes.
 */
public interface LoadCallback {
    /**
     * Called as the action begins, ahead of onFinish.
     */
    void onStart();
    void onFinish();
}
