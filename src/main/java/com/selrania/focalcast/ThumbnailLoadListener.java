/*
 * Image loader listener for one grid tile. A successful load grows the tile from its centre over
 * 200 ms when the application's enabled flag is set. A failure makes the tile visible and asks the
 * slide image manager to generate the first slide, and the generation callback then reloads the
 * thumbnail.
 */
package com.selrania.focalcast;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

import com.nostra13.universalimageloader.core.assist.FailReason;

import com.selrania.focalcast.presentation.PresentationLoader;
import com.selrania.focalcast.utilities.SlideImageDownloaderManager;

final class ThumbnailLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
   
   final  PresentationGridAdapter adapter;
   final View view;
   final PresentationViewHolder holder;
   final PresentationLoader presentation;

   ThumbnailLoadListener(PresentationGridAdapter adapter, View view, PresentationViewHolder holder, PresentationLoader presentation) {
      super();
      this.adapter = adapter;
      this.view = view;
      this.holder = holder;
      this.presentation = presentation;
   }

   @Override
   public final void onLoadingStarted(String imageUri, View target) {}

   @Override
   public final void onLoadingComplete(String imageUri, View target, Bitmap loadedImage) {
      if(FocalCastApplication.enabled) {
      // Scale goes from 0 to 1 on both axes, pivoting at half the tile's own width and height, so
      // it grows from the centre and slows near full size.
      ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
      scaleAnimation.setDuration(200);
      scaleAnimation.setInterpolator(new DecelerateInterpolator());
      scaleAnimation.setAnimationListener(new ScaleAnimationListener(this));
      view.startAnimation(scaleAnimation);
     }
   }

   @Override
   public final void onLoadingFailed(String imageUri, View target, FailReason failReason) {
      // Alpha is restored before generation starts, so the tile is visible while the first slide
      // is built.
      view.setAlpha(1.0f);
      // No cached thumbnail yet: generate it and reload once done
      SlideImageDownloaderManager.getInstance().loadSlideImage(holder.thumbnailView, 0, presentation, new PresentationLoadCallback(this));
      ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
      scaleAnimation.setDuration(200);
      scaleAnimation.setInterpolator(new DecelerateInterpolator());
   }

   @Override
   public final void onLoadingCancelled(String imageUri, View target) {
     // A cancelled load still makes the tile opaque but requests no generation.
     view.setAlpha(1.0f);
   }
}
