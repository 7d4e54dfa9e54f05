package com.selrania.focalcast.fragments;

import android.graphics.Bitmap;
import android.view.View;

import com.selrania.focalcast.FocalCastApplication;
import com.selrania.focalcast.utilities.SlideImageDownloaderManager;

/**
 * Thumbnail load callbacks for the details screen; a completed load shows the photo on the view's
 * thread.
 */
final class ImageLoadListener implements com.f.a.b.f.a_2 {
    final PresentationDetailsFragment owner;

    ImageLoadListener(PresentationDetailsFragment _this) {
        owner = _this;
    }

    @Override
    public final void a() {

    }

    @Override
    public final void a(String imageUri, View view, Bitmap loadedImage) {
        String str = owner.tag;
        view.post(new ShowPhotoRunnable(this));
    }

    /**
     * The alpha reset runs only while FocalCastApplication.enabled is true; after it the first
     * slide image is fetched again through the downloader.
     */
    @Override
    public final void b() {
        if (FocalCastApplication.enabled) {
            owner.mPhotoView.setAlpha(1.0f);
            owner.presentationLoadingView.setAlpha(1.0f);
        }
        SlideImageDownloaderManager.getInstance().loadSlideImage(owner.mPhotoView, 0, owner.presentation, new PresentationLoadListener(this));
    }

    @Override
    public final void c() {
        owner.presentationLoadingView.setAlpha(1.0f);
        owner.mPhotoView.setAlpha(1.0f);
    }
}
