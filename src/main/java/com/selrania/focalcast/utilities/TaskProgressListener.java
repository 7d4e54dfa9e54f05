/*
 * Passes converter progress to its ConversionTask as a two-element {progress, max} array, which
 * the task publishes to the main thread.
 */
package com.selrania.focalcast.utilities;

final class TaskProgressListener implements ProgressListener
{
    final ConversionTask task;

    TaskProgressListener(ConversionTask conversionTask)
    {
        this.task = conversionTask;
    }

    @Override
    public final void onProgress(long progress, long max)
    {
        task.reportProgress(new Long[]{progress, max});
    }
}
