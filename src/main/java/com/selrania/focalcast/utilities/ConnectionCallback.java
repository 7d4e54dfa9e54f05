package com.selrania.focalcast.utilities;

import android.os.AsyncTask;

import com.selrania.focalcast.cloud.DriveCallbacks;

final class ConnectionCallback implements DriveCallbacks
{
    final SlideImageDownloader downloader;

    ConnectionCallback(SlideImageDownloader downloader)
    {
        this.downloader = downloader;
    }

    @Override
    public final void onConnected(com.google.android.gms.common.api.n googleApiClient)
    {
        // Starts the conversion that addDownloader deferred while the client was not connected.
        new ConversionTask(downloader).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public final void onMessage(String message)
    {
    }
}
