/*
 * Handles a slide picked from the thumbnail grid. It logs how many slides were skipped, then loads
 * the chosen slide's image, and ScrollToPageListener moves the pager once that load completes.
 * Because of this, the pager changes page only after the image is ready.
 */
package com.selrania.focalcast.fragments;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrania.focalcast.FocalCastApplication;
import com.selrania.focalcast.gallery.GalleryPageListener;
import com.selrania.focalcast.presentation.PresentationManager;

/**
 * OnClick event for choosing page from the thumbnail grid
 */
final class ThumbnailSlideListener implements GalleryPageListener {

    final GivePresentationFragment fragment;

    ThumbnailSlideListener(GivePresentationFragment parent) {
        this.fragment = parent;
    }

    @Override
    public final void onPageSelected(int position) {
        final GivePresentationFragment givePresentation = this.fragment;
        // The skip count is the current page minus the target, so going from slide 5 back to 2
        // logs 3 and moving forward logs a negative number.
        FocalCastApplication.sendEvent("Presentation", "Changed slides", "Icon Navigation : Slides skipped", Long.valueOf((long) givePresentation.viewPager.getCurrentItem() - position));
        givePresentation.getPresentation();
        ImageLoader.getInstance().loadImage("local://" + PresentationManager.getCurrent().buildTag(position), (DisplayImageOptions) null, new ScrollToPageListener(givePresentation, position));
    }
}
