package com.selrania.focalcast.utilities;

import android.os.AsyncTask;

import com.google.android.gms.common.api.GoogleApiClient;
import com.selrania.focalcast.BaseSignInActivity;
import com.selrania.focalcast.cloud.DriveCallbacks;

final class ConnectionCallback implements DriveCallbacks
{
    final SlideImageDownloader downloader;
    /**
     * The deferred start this one takes the place of in the activity's single callback; it is
     * started along with this one.
     */
    final DriveCallbacks previous;

    ConnectionCallback(SlideImageDownloader downloader)
    {
        this.downloader = downloader;
        previous = ((BaseSignInActivity) downloader.context).callback;
    }

    @Override
    public final void onConnected(GoogleApiClient googleApiClient)
    {
        // Starts the conversion that addDownloader deferred while the client was not connected.
        // Once: with the callback cleared, a later reconnection does not start it again.
        ((BaseSignInActivity) downloader.context).callback = null;
        new ConversionTask(downloader).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        if (previous != null) previous.onConnected(googleApiClient);
    }

    @Override
    public final void onMessage(String message)
    {
    }
}
