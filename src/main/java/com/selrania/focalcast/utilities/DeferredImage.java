package com.selrania.focalcast.utilities;

import android.widget.ImageView;

import com.selrania.focalcast.presentation.PresentationLoader;
import com.selrania.focalcast.presentation.TaskCallback;

import java.lang.ref.WeakReference;

/**
 * A slide image that is to be shown in an ImageView once the presentation's slides exist. The
 * view is held weakly, so a view that is gone by then is simply skipped.
 */
public final class DeferredImage {
    public final WeakReference<ImageView> imageView;
    public final int position;
    public final PresentationLoader presentation;
    /**
     * Told through onComplete once the slide is shown; may be null.
     */
    public final TaskCallback callback;
    /**
     * True while the slide is being loaded into the view; priority loads set it before queueing.
     */
    public boolean loading = false;

    public DeferredImage(ImageView imageView, int position, PresentationLoader presentation) {
        // No callback: the slide is shown without anyone being told.
        this(imageView, position, presentation, null);
    }

    public DeferredImage(ImageView imageView, int position, PresentationLoader presentation, TaskCallback callback) {
        // The view may be reused for another slide meanwhile; DeferredImageTask checks the view's
        // tag before showing.
        this.imageView = new WeakReference<ImageView>(imageView);
        this.position = position;
        this.presentation = presentation;
        this.callback = callback;
    }

    /**
     * The image loader key the slide is cached under.
     */
    final String getUri() {
        return "local://" + presentation.buildTag(position);
    }
}
