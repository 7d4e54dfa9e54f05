/*
 * Handles the first slide loaded into an empty presentation window, with no fade. Once the bitmap
 * is in place, the overlay is replaced by a fresh PresentationView. It is added last so it draws
 * above both images, and it is sized to the new image.
 */
package com.selrania.focalcast.presentation;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class ImageLoadCallback implements ImageLoadingListener {
    final PresentationWindow window;

    public ImageLoadCallback(PresentationWindow presentationWindow) {
        window = presentationWindow;
    }

    @Override
	public final void onLoadingStarted(String imageUri, View target) {
	}

    @Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        Log.d("Poll", "Current thread = " + Thread.currentThread().getName());
        window.currentImage.setAdjustViewBounds(true);
        // The old overlay leaves the container before the field is reassigned, otherwise it would
        // stay in the container.
        window.container.removeView(window.overlay);
        window.overlay = new PresentationView(window, window.getContext());
        window.container.addView(window.overlay);
        // This runs after the swap because it sets margins on window.overlay. For example, a drawn
        // image of 1350x1080 in a 1920x1080 view gives 285 px margins left and right and none
        // above or below.
        window.computeOverlayParams();
        // The present screen may have no drawing views yet (a presentation given just now).
        if (window.getFragment().drawingOptions != null) {
            window.overlay.setOverlay(window.getFragment().drawingOptions.getCurrentView().board.getPathArray(),
                    window.getFragment().drawingOptions.getCurrentView().board.getPathPaint());
        }
    }

    @Override
	public final void onLoadingFailed(String imageUri, View target, FailReason failReason) {
	}

    @Override
	public final void onLoadingCancelled(String imageUri, View target) {
	}
}
