/*
 * Callable that returns, boxed as an Integer, how many consecutive slides starting at 0 exist in
 * the image loader's disk cache.
 */
package com.selrania.focalcast.fragments;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.selrania.focalcast.presentation.PresentationLoader;

import java.util.concurrent.Callable;

final class SlideCountCallable implements Callable {
    private final PresentationLoader presentation;

    SlideCountCallable(PresentationLoader presentation) {
        this.presentation = presentation;
    }

    // Counts the slides already present in the disk cache
    @Override
    public final Object call() {
        int slideCount;
        // Stops at the first gap: with cached files for slides 0, 1 and 3, the result is 2.
        for (slideCount = 0; ImageLoader.getInstance().getDiskCache().get("local://" + presentation.buildTag(slideCount)).exists(); slideCount++) ;
        return slideCount;
    }
}
