package com.selrania.focalcast.presentation;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.f.a.b.f.a_2;

final class ImageLoadCallback implements a_2 {
    final PresentationWindow window;

    public ImageLoadCallback(PresentationWindow presentationWindow) {
        window = presentationWindow;
    }

    @Override
	public final void a() {
	}

    @Override
	public final void a(String s1, View view, Bitmap bitmap) {
        Log.d("Poll", "Current thread = " + Thread.currentThread().getName());
        window.currentImage.setAdjustViewBounds(true);
        window.container.removeView(window.overlay);
        window.overlay = new PresentationView(window, window.getContext());
        window.container.addView(window.overlay);
        window.computeOverlayParams();
        // Throws if no drawing view is current, unlike onCreate, which checks for that.
        window.overlay.setOverlay(window.getFragment().drawingOptions.getCurrentView().drawingView.getPathArray(),
                window.getFragment().drawingOptions.getCurrentView().drawingView.getPathPaint());
    }

    @Override
	public final void b() {
	}

    @Override
	public final void c() {
	}
}
