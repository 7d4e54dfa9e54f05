package com.selrania.focalcast.utilities;

import android.os.AsyncTask;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * Runs once the presentation's slides exist (at once when they already do, otherwise when the
 * conversion ends): shows the slide again in its view, and the loading listener then tells the
 * callback, once.
 */
public final class DeferredImageTask extends AsyncTask<Void, Void, Boolean> {
    public final DeferredImage deferredImage;
    /**
     * Set when the task has run, so only a load after the slides exist counts as complete.
     */
    boolean ready = false;
    private boolean notified = false;

    public DeferredImageTask(DeferredImage deferredImage) {
        this.deferredImage = deferredImage;
    }

    public final void execute() {
        // An AsyncTask runs once, so executing the same task again throws IllegalStateException.
        execute(new Void[0]);
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        // Looked up off the main thread, since it touches the file system.
        File slide = ImageLoader.getInstance().getDiskCache().get(deferredImage.getUri());
        return slide != null && slide.exists();
    }

    @Override
    protected final void onPostExecute(Boolean cached) {
        // Set on the main thread before the display starts, so a completion from that display is
        // counted.
        ready = true;
        ImageView view = deferredImage.imageView.get();
        // A view that is gone or now shows another slide (its tag is another task) is left alone.
        if (cached && view != null && view.getTag() == this) {
            ImageLoader.getInstance().displayImage(deferredImage.getUri(), view, new DeferredImageLoadingListener(this));
        }
    }

    /**
     * Called when the slide shows in its view; tells the callback the first time after the task ran.
     */
    final void onSlideShown() {
        // Later completions, such as the view showing the same slide again, never repeat
        // onComplete.
        if (ready && !notified) {
            notified = true;
            if (deferredImage.callback != null) {
                deferredImage.callback.onComplete();
            }
        }
    }
}
