/*
 * Image-loader callbacks for the details screen's first slide. On success they post the photo
 * setup to the view. On failure they make the photo and loading views opaque when the app flag is
 * enabled, then ask the slide downloader for slide 0; its completion callback displays the slide
 * again.
 */
package com.selrania.focalcast.fragments;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

import com.selrania.focalcast.FocalCastApplication;
import com.selrania.focalcast.utilities.SlideImageDownloaderManager;

final class ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final PresentationDetailsFragment owner;

    ImageLoadListener(PresentationDetailsFragment _this) {
        owner = _this;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View target) {

    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Posted to the target view, so the setup runs through that view's UI thread message
        // queue.
        view.post(new ShowPhotoRunnable(this));
    }

    @Override
    public final void onLoadingFailed(String imageUri, View target, FailReason failReason) {
        if (FocalCastApplication.enabled) {
            owner.mPhotoView.setAlpha(1.0f);
            owner.presentationLoadingView.setAlpha(1.0f);
        }
        SlideImageDownloaderManager.getInstance().loadSlideImage(owner.mPhotoView, 0, owner.presentation, new PresentationLoadListener(this));
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View target) {
        owner.presentationLoadingView.setAlpha(1.0f);
        owner.mPhotoView.setAlpha(1.0f);
    }
}
