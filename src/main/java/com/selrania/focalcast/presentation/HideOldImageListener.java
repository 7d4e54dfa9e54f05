/*
 * When the old slide's fade-out ends, hides the nextImage copy entirely, so only currentImage is
 * drawn until ImageUpdateRunnable makes it visible again.
 */
package com.selrania.focalcast.presentation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideOldImageListener extends AnimatorListenerAdapter {
    final ImageFadeCallback parent;

    public HideOldImageListener(ImageFadeCallback imageFadeCallback) {
        parent = imageFadeCallback;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        parent.window.nextImage.setVisibility(View.GONE);
    }
}
