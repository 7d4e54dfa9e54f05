package com.selrania.focalcast.utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * A queue of pending DeferredImageTasks that wait until the presentation
 * has been converted
 */
public final class DownloadQueue
{
    final SlideImageDownloader downloader;
    public List<DeferredImageTask> pending;

    public DownloadQueue(SlideImageDownloader downloader)
    {
        this.downloader = downloader;
        pending = new ArrayList<DeferredImageTask>();
    }

    public final void startPending()
    {
        // Each pending task runs once and then the list is emptied, so calling this again does not
        // rerun them.
        for (DeferredImageTask pendingTask : pending)
        {
            pendingTask.execute();
        }
        pending.clear();
    }
}
