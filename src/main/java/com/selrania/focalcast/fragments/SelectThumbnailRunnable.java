/*
 * Runs on the main thread after the pager selects a page and brings the slide selector in line
 * with it. It checks the thumbnail at the same index, scrolls to it once the selector has loaded,
 * and records the index as the current slide.
 */
package com.selrania.focalcast.fragments;

import com.selrania.focalcast.gallery.SlideIcon;
import com.selrania.focalcast.gallery.SlideSelectorFragment;

final class SelectThumbnailRunnable implements Runnable {
    final PresentationPageChangeListener listener;
    final int position;

    SelectThumbnailRunnable(PresentationPageChangeListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public final void run() {
        SlideSelectorFragment slideSelector = listener.fragment.gallery;
        int slideNumber = position;
        SlideIcon currentSlideIcon = (SlideIcon) slideSelector.slideContainer.getChildAt(slideNumber);
        // The child index equals the slide position; a missing child, such as before thumbnails
        // exist, is skipped.
        if (currentSlideIcon != null) {
            currentSlideIcon.getImageButton().setChecked(true);
        }
        if (slideSelector.loaded) {
            slideSelector.scrollToSlide(slideNumber);
        }

        slideSelector.currentSlide = slideNumber;
    }
}
