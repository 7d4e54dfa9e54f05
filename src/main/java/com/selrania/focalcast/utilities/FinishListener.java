package com.selrania.focalcast.utilities;

/**
 * Represents an object that can notify interested classes when its
 * processing is done
 */
public interface FinishListener
{
    /**
     * Called once processing has finished.
     */
    void onFinished();
}
