/*
 * Reacts to an icon's scale animation; only the start event does anything, making the icon
 * container fully opaque.
 */
package com.selrania.focalcast.gallery;

import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener
{
                final AnimateRunnable parent;
                AnimationEndListener(AnimateRunnable p) {
                                parent = p;
                }
                @Override
                public final void onAnimationEnd(Animation animation)
                {
                }
                @Override
                public final void onAnimationRepeat(Animation animation)
                {
                }
                @Override
                public final void onAnimationStart(Animation animation)
                {
                    // SlideIconSetup leaves the container at alpha 0, so each icon stays invisible
                    // until its own staggered animation begins.
                    parent.loader.icon.container.setAlpha(1f);      
                }
}
