/*
 * Cross-fades between slides on the presentation display. The old slide lies in nextImage above
 * currentImage. Once the new bitmap is in currentImage, the two fade in opposite directions over
 * transitionLength milliseconds. Meanwhile a temporary overlay carrying the current drawing fades
 * in and the window's overlay fades out.
 */
package com.selrania.focalcast.presentation;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class ImageFadeCallback implements ImageLoadingListener {
    final PresentationWindow window;

    public ImageFadeCallback(PresentationWindow presentationWindow) {
        window = presentationWindow;
    }

    @Override
	public final void onLoadingStarted(String imageUri, View target) {

        // Until the new bitmap arrives only the old slide copy shows, so the screen is not left
        // empty while loading.
        window.nextImage.setAlpha(1.0f);
        window.currentImage.setAlpha(0f);

    }

    @Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        window.currentImage.animate()
                .alpha(1f)
                .setDuration(window.transitionLength)
                .setListener(null);
        window.nextImage.animate()
                .alpha(0f)
                .setDuration(window.transitionLength)
                .setListener(new HideOldImageListener(this));
        window.currentImage.setAdjustViewBounds(true);

        //fade the overlay the same way
        PresentationView newOverlay = new PresentationView(window, window.getContext());

        newOverlay.setAlpha(0f);
        window.container.addView(newOverlay);
        // The returned params are the window's one shared object, already applied to
        // window.overlay, so both overlays get the same margins.
        FrameLayout.LayoutParams params = window.computeOverlayParams();
        newOverlay.setLayoutParams(params);
        // Without drawingOptions the new overlay is added with no paths.
        if (window.getFragment().drawingOptions != null) {
            newOverlay.setOverlay(window.getFragment().drawingOptions.getCurrentView().board.getPathArray(),
                    window.getFragment().drawingOptions.getCurrentView().board.getPathPaint());
        }

        newOverlay.animate()
                .alpha(1f)
                .setDuration(window.transitionLength)
                .setListener(new ShowNewImageListener(this, newOverlay));


        window.overlay.animate()
                .alpha(0f)
                .setDuration(window.transitionLength)
                .setListener(null);
    }

    /**
     * A failed or cancelled load leaves the views as onLoadingStarted set them.
     */
    @Override
	public final void onLoadingFailed(String imageUri, View target, FailReason failReason) {
	}

    @Override
	public final void onLoadingCancelled(String imageUri, View target) {
	}
}
