/*
 * Runs when the temporary overlay has fully faded in. It redraws the current paths onto the
 * window's own overlay. Then, 50 ms later, CleanupRunnable makes that overlay opaque again and
 * removes the temporary one.
 */
package com.selrania.focalcast.presentation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;

final class ShowNewImageListener extends AnimatorListenerAdapter {

    final ImageFadeCallback parent;
    final PresentationView overlay;

    public ShowNewImageListener(ImageFadeCallback imageFadeCallback, PresentationView newOverlay) {
        parent = imageFadeCallback;
        overlay = newOverlay;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (parent.window.getFragment().drawingOptions != null) {
            parent.window.overlay.setOverlay(parent.window.getFragment().drawingOptions.getCurrentView().board.getPathArray(),
                    parent.window.getFragment().drawingOptions.getCurrentView().board.getPathPaint());
        }

        // Handler() binds to this thread's looper, the one the animation callback runs on.
        new Handler().postDelayed(new CleanupRunnable(this), 50);


    }
}
