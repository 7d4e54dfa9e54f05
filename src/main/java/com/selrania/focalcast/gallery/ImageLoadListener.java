/*
 * Image-loading callbacks for one slide icon. A finished load posts the entrance animation onto
 * the target view. A failed load passes the icon's image button, slide number and presentation to
 * SlideImageDownloaderManager's priority loader, together with the TaskCallback to run afterwards.
 * Start and cancel are ignored.
 */
package com.selrania.focalcast.gallery;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selrania.focalcast.presentation.TaskCallback;
import com.selrania.focalcast.utilities.SlideImageDownloaderManager;

final class ImageLoadListener implements ImageLoadingListener {
	 final SlideIcon icon;
	 final TaskCallback callback;
	 ImageLoadListener(SlideIcon icon,TaskCallback callback) {
		super();
		this.icon = icon;
		this.callback = callback;
	}
	
	@Override
	public final void onLoadingStarted(String imageUri, View target) {
	}
	
	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Posting runs the animation later on the view's thread rather than inside the loader
		// callback.
		view.post(new AnimateRunnable(this));			
	}
	
	@Override
	public final void onLoadingFailed(String imageUri, View target, FailReason failReason) {
		SlideImageDownloaderManager.getInstance().loadSlideImagePriority(icon.imageButton, icon.slideNumber, icon.presentation, callback);		
	}
	
	@Override
	public final void onLoadingCancelled(String imageUri, View target) {
	}
}
