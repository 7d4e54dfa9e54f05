/*
 * Changes the slide, on the main thread, to the image at url. With no image shown yet, it loads
 * straight into currentImage. Otherwise it copies the shown slide into nextImage, which lies above
 * currentImage, and loads the new slide behind it for ImageFadeCallback to cross-fade.
 */
package com.selrania.focalcast.presentation;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

final class ImageUpdateRunnable implements Runnable {
    final PollRunnable owner;
    final String url;

    public ImageUpdateRunnable(PollRunnable pollRunnable, String url) {
        owner = pollRunnable;
        this.url = url;
    }

    @Override
    public final void run() {
        //update images
        if (owner.window.currentImage.getDrawable() == null) {
            owner.window.currentImage.setImageDrawable(null);
            ImageLoader.getInstance().displayImage(url, owner.window.currentImage, new ImageLoadCallback(owner.window));

        } else {
            owner.window.nextImage.setImageDrawable(owner.window.currentImage.getDrawable());
            owner.window.nextImage.setScaleType(ImageView.ScaleType.CENTER);
            owner.window.nextImage.setAdjustViewBounds(true);
            owner.window.nextImage.setVisibility(View.VISIBLE);
            // The copy is opaque, so it covers currentImage while the new image loads.
            owner.window.nextImage.setAlpha(1.0f);
            ImageLoader.getInstance().displayImage(url, owner.window.currentImage, new ImageFadeCallback(owner.window));
        }
    }
}
