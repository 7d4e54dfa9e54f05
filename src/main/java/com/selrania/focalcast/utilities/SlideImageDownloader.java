package com.selrania.focalcast.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrania.focalcast.FocalCastApplication;
import com.selrania.focalcast.MainActivity;
import com.selrania.focalcast.presentation.PresentationLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the slide images of a presentation and starts its conversion
 */
public final class SlideImageDownloader
{
    DownloadQueue queue;
    private static String TAG = "SlideImageDownloader";
    public List<ProgressListener> listeners;
    public PresentationLoader presentation;
    Context context;

    private ExecutorService executor = Executors.newSingleThreadExecutor();

    String presentationId;

    /**
     * Registering from the constructor may start a conversion or pending loads before the caller
     * holds the object.
     */
    public SlideImageDownloader(Context context, PresentationLoader presentation)
    {
        listeners = new ArrayList<ProgressListener>();
        this.context = context;
        this.presentation = presentation;
        queue = new DownloadQueue(this);
        presentationId = presentation.item.getId();

        //Add this downloader to the global map of downloaders
        SlideImageDownloaderManager.getInstance().addDownloader(this);
    }

    static boolean isNetworkAvailable()
    {
        Context context = FocalCastApplication.getAppContext();
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public final void notifyProgress(long progress, long max)
    {
        for (ProgressListener listener : listeners)
            listener.onProgress(progress, max);
    }

    /**
     * The ImageView is tagged with its task so the loading listener can match a finished image to
     * the view.
     */
    public final void enqueueSlide(DeferredImage deferredImage)
    {
        DownloadQueue pendingQueue = queue;
        DeferredImageTask task = new DeferredImageTask(deferredImage);
        task.deferredImage.imageView.get().setTag(task);
        String uri = "local://" + task.deferredImage.presentation.buildTag(task.deferredImage.position);
        ImageLoader.getInstance().displayImage(uri, task.deferredImage.imageView.get(), new DeferredImageLoadingListener(task));
        //Run the task now if the slides exist, otherwise wait for the conversion
        if (pendingQueue.downloader.presentation.item.converted)
        {
            task.execute();
        }
        else
        {
            // Deferred until conversion ends; startPending then runs and clears these.
            pendingQueue.pending.add(task);
        }
    }

    /**
     * Checks the disk cache to see whether all slides are stored
     *
     * @param slides Number of slides to look for in the cache
     * @return Returns true if all slides are cached, false otherwise
     */
    public final boolean areSlidesCached(int slides) {

        String tag = "";

        // Zero slides returns true straight away; the first missing file returns false.
        for(int i = 0; i < slides; i++) {
            tag = presentation.buildTag(i);

            if(!ImageLoader.getInstance().getDiskCache().get("local://" + tag).exists()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Stores the presentation in the presentation cache
     * Called when conversion is finished
     */
    public final void displaySlides()
    {
        ((MainActivity)context).getPresentationCache().update(presentation.item);
    }
}
