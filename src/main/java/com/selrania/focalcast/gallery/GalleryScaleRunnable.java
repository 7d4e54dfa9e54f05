/*
 * Runs a one-shot scale-up of the slide container of the fragment it reaches through the given
 * SlideLoaderTask. The start scale makes the container first appear as wide as the fragment's root
 * view, and it then grows to its own full size. Both widths come from getWidth, so it needs to run
 * after both views have been laid out.
 */
package com.selrania.focalcast.gallery;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Our scale runnable {@link java.lang.Runnable} that animates the gallery layout from the width of
 * the content view up to its own full size.
 */
final class GalleryScaleRunnable implements Runnable {
    final SlideLoaderTask host;

    GalleryScaleRunnable(SlideLoaderTask host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.fragment.slideContainer.getChildAt(host.fragment.slideContainer.getChildCount() - 1);

        // Example: a root width of 1080 and a container width of 2160 give 0.5, so the container
        // starts at half size; the division is done in double, so a container width of 0 gives
        // Infinity rather than throwing.
        float factor = (float) (host.fragment.rootView.getWidth()/(double)host.fragment.slideContainer.getWidth());

        String log = host.fragment.tag;

        log += " Factor = " + factor + " GalleryLayout width = " + host.fragment.slideContainer.getWidth() +
                " ScrollView Width = " + host.fragment.scrollView.getWidth();

        // The pivot sits at the parent's left edge and vertical middle, so the container grows
        // rightwards and evenly up and down.
        ScaleAnimation animation = new ScaleAnimation(factor, 1f, factor, 1f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, .5f);

        animation.setDuration(1500);

        // The accelerate interpolator makes the 1500 ms growth start slowly and speed up towards
        // full size.
        animation.setInterpolator(new AccelerateInterpolator());

        host.fragment.slideContainer.startAnimation(animation);
    }
}
