/*
 * Completion callback for thumbnail generation: once the first slide image exists, it loads the
 * same local URI into the holder's thumbnail view again, this time with no listener.
 */
package com.selrania.focalcast;

import com.selrania.focalcast.presentation.TaskCallback;

final class PresentationLoadCallback implements TaskCallback {
   final ThumbnailLoadListener listener;

   PresentationLoadCallback(ThumbnailLoadListener listener) {
      super();
      this.listener = listener;
   }

   @Override
   public final void execute() {
   }

   @Override
   public final void onComplete() {
    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("local://"+listener.presentation.buildTag(0), listener.holder.thumbnailView);
   }
}
