/*
 * Image-loader callback for one presentation page. On success it posts an AddChalkboardRunnable to
 * the loaded view, which adds the slide's chalkboard overlay. On failure it asks
 * SlideImageDownloaderManager to load the slide, and ChalkboardLoadListener adds the overlay once
 * that finishes. The fields give both helpers the page view, slide position and pager adapter they
 * use.
 */
package com.selrania.focalcast.fragments;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.selrania.focalcast.utilities.SlideImageDownloaderManager;

final class PageImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final PresentationPagerAdapter adapter;
    final ImageView imageView;
    final int position;
    final View pageView;

    PageImageLoadListener(PresentationPagerAdapter parent, ImageView imageView, int position, View pageView) {
        this.adapter = parent;
        this.imageView = imageView;
        this.position = position;
        this.pageView = pageView;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View target) {

    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        try {
            // destroyItem in PresentationPagerAdapter tags a page image "recycled", so a load that
            // finishes after its page was removed adds no overlay. A view without a tag throws
            // here and is caught below.
            if (view != null && !view.getTag().equals("recycled")) {
                view.post(new AddChalkboardRunnable(this, view));
            }

            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    @Override
    public final void onLoadingFailed(String imageUri, View target, FailReason failReason) {
        SlideImageDownloaderManager.getInstance().loadSlideImage(this.imageView, this.position, this.adapter.fragment.currentPresentation, new ChalkboardLoadListener(this));
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View target) {

    }
}
