/*
 * Finishes a slide cross-fade. The window's own overlay gets margins fitted to the new image and
 * is made opaque again, and the temporary overlay that faded in is removed.
 */
package com.selrania.focalcast.presentation;

final class CleanupRunnable implements Runnable {
    final ShowNewImageListener owner;


    public CleanupRunnable(ShowNewImageListener showNewImageListener) {
        owner = showNewImageListener;
    }

    @Override
    public final void run() {
        //this runs on the main looper
        owner.parent.window.overlay.invalidate();
        owner.parent.window.computeOverlayParams();
        owner.parent.window.overlay.setAlpha(1f);
        owner.parent.window.container.removeView(owner.overlay);
    }
}
