/*
 * Listens to a thumbnail's grow-in animation and makes the tile fully opaque as it starts, so the
 * scale from zero is visible; end and repeat events are ignored.
 */
package com.selrania.focalcast;

import android.view.animation.Animation;

final class ScaleAnimationListener implements Animation.AnimationListener {
   
   final ThumbnailLoadListener thumbnailListener;

   ScaleAnimationListener(ThumbnailLoadListener thumbnailLoadListener) {
      super();
      this.thumbnailListener = thumbnailLoadListener;
   }

   @Override
   public final void onAnimationEnd(Animation animation) {}

   @Override
   public final void onAnimationRepeat(Animation animation) {}

   @Override
   public final void onAnimationStart(Animation animation) {
    thumbnailListener.view.setAlpha(1.0f);
   }
}
