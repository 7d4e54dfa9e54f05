package com.selrania.focalcast.utilities;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.selrania.focalcast.BaseSignInActivity;
import com.selrania.focalcast.R;
import com.selrania.focalcast.presentation.PresentationLoader;
import com.selrania.focalcast.presentation.TaskCallback;

import java.util.HashMap;

public final class SlideImageDownloaderManager
{
    private static SlideImageDownloaderManager instance;
    public HashMap<String, SlideImageDownloader> downloaders = new HashMap<String, SlideImageDownloader>();

    /**
     * Lazy singleton with no locking, so it should only be reached from one thread.
     */
    public static SlideImageDownloaderManager getInstance()
    {
        // return the singleton, creating the instance if required
        return (instance == null?
                (instance = new SlideImageDownloaderManager())
                : instance);
    }

    /**
     * Loads the slide image using the given {@link ImageView}
     * @param slide The slide image to be displayed
     * @param position The position of the slide in the presentation
     * @param presentation The {@link PresentationLoader} that the loaded image
     *                     is being attached to
     * @param callbacks The {@link TaskCallback}s that will process the event
     *                  when the image is finished loading
     */
    public final void loadSlideImage(ImageView slide, int position, PresentationLoader presentation,
                                     TaskCallback... callbacks)
    {
        // Slides of a presentation with no registered downloader are silently dropped.
        if (downloaders.containsKey(presentation.item.getId()))
        {
            DeferredImage deferredImage = (callbacks.length > 0)?
                    new DeferredImage(slide, position, presentation, callbacks[0])
                    : new DeferredImage(slide, position, presentation);
            downloaders.get(presentation.item.getId()).enqueueSlide(deferredImage);
        }
    }

    /**
     * Loads the slide image using the given {@link ImageView} and flags the
     * deferred image before it is queued
     * @param slide The slide image to be displayed
     * @param position The position of the slide in the presentation
     * @param presentation The {@link PresentationLoader} that the loaded image
     *                     is being attached to
     * @param callbacks The {@link TaskCallback}s that will process the event
     *                  when the image is finished loading
     */
    public final void loadSlideImagePriority(ImageView slide, int position, PresentationLoader presentation,
                                             TaskCallback... callbacks)
    {
        if (downloaders.containsKey(presentation.item.getId()))
        {
            // Unlike loadSlideImage, this reads callbacks[0] unconditionally, so at least one
            // callback must be passed or it throws.
            DeferredImage deferredImage = new DeferredImage(slide, position, presentation, callbacks[0]);
            deferredImage.loading = true;
            downloaders.get(presentation.item.getId()).enqueueSlide(deferredImage);
        }
    }

    /**
     * Adds and sets up a new SlideImageDownloader for a particular
     * PresentationLoader
     * @param downloader The {@link SlideImageDownloader} to be added
     */
    public final void addDownloader(SlideImageDownloader downloader)
    {
        try
        {
            // A second downloader for the same presentation id is ignored and the first one stays
            // registered.
            if (!downloaders.containsKey(downloader.presentationId))
            {
                downloaders.put(downloader.presentationId, downloader);
                //See if the presentation's locally available
                if (!downloader.presentation.item.converted && downloader.presentation.item.numSlides != 0)
                {
                    // An unconverted presentation counts as converted when every slide is already
                    // in the disk cache, which skips a new conversion.
                    if(downloader.areSlidesCached(downloader.presentation.item.numSlides))
                    {
                        downloader.presentation.item.converted = true;
                    }
                }

                if (downloader.presentation.item.converted)
                {
                    downloader.presentation.start();
                    // Pending tasks only run once the slides exist; otherwise they wait for a
                    // conversion to call startPending.
                    downloader.queue.startPending();
                }
                else
                {
                    final String mimePdf = downloader.context.getString(R.string.mime_pdf);
                    final String mimeType = FileUtils.getMimeType(downloader.presentation.item.title);
                    //PDFs are rendered on the device from Lollipop on
                    if (mimeType.equals(mimePdf)
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    {
                        new PdfPageRenderTask(downloader).execute();
                    }
                    else if (SlideImageDownloader.isNetworkAvailable())
                    {
                        if (!downloader.presentation.item.converted)
                        {
                            // Without a connected client the conversion is deferred to
                            // ConnectionCallback, as without a signed-in user; it starts once sign-in completes.
                            if (!((BaseSignInActivity)downloader.context).connectClient().isConnected() || ((BaseSignInActivity)downloader.context).getSignedInUser() == null)
                            {
                                ((BaseSignInActivity)downloader.context).callback =
                                        new ConnectionCallback(downloader);
                                return;
                            }
                            new ConversionTask(downloader).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        else
                        {
                            downloader.presentation.notifyListeners();
                            downloader.queue.startPending();
                        }
                    }
                    else
                    {
                        (new Handler(Looper.getMainLooper())).post(new ConversionFailedSnackbar(downloader));
                    }
                }
            }
        }
        catch (NullPointerException e)
        {
            //Check to see what mSlideImageDownloader == null
            if (downloaders == null)
            {
                // If the map was lost, it is rebuilt and registration retried once; a null
                // downloader is only logged.
                Crashlytics.log(Log.VERBOSE, "HashMap SlideImageDownloader == null",
                        "SlideImageDownloader was equal to null in addSlideImageDownloader " + e.getMessage());
                downloaders = new HashMap<String, SlideImageDownloader>();
                addDownloader(downloader);
                return;
            }
            else if (downloader == null)
            {
                Crashlytics.log(Log.VERBOSE, "mSlideImageDownloader == null",
                        "SlideImageDownloader object was equal to null in addSlideImageDownloader" + e.getMessage());

            }
        }
    }

    /**
     * Does nothing for an unknown key.
     */
    public final void removeDownloader(String key)
    {
        if (downloaders.containsKey(key))
        {
            downloaders.remove(key);
        }
    }
}
