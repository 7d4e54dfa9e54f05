package com.selrania.focalcast.utilities;

/**
 * Represents an object that can notify interested Classes of its
 * progress
 */
public interface ProgressListener
{
    /**
     * Reports progress as a count out of max.
     */
    public void onProgress(long progress, long max);
}
