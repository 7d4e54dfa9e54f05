package com.selrania.focalcast.utilities;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Follows the loads of a deferred slide: a load that fails waits for the task to show the slide
 * again once it exists.
 */
public final class DeferredImageLoadingListener implements ImageLoadingListener {
    final DeferredImageTask task;

    public DeferredImageLoadingListener(DeferredImageTask task) {
        this.task = task;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        // Stays true until one of the three endings below clears it.
        task.deferredImage.loading = true;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Cleared before the task is told, so the slide no longer counts as loading when the
        // callback runs.
        task.deferredImage.loading = false;
        task.onSlideShown();
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A failed or cancelled load tells no one; only a completed one reaches onSlideShown.
        task.deferredImage.loading = false;
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        task.deferredImage.loading = false;
    }
}
