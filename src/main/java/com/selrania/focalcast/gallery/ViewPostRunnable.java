/*
 * Posted from inflateLayout; after calling getPresentation, it starts a SlideLoaderTask only when
 * PresentationManager has a current presentation, so with none the gallery stays empty.
 */
package com.selrania.focalcast.gallery;

import com.selrania.focalcast.presentation.PresentationManager;

final class ViewPostRunnable implements Runnable {
	final SlideSelectorFragment fragment;
	ViewPostRunnable(SlideSelectorFragment f) {
		fragment = f;
	}
	@Override
	public final void run() {
		fragment.getPresentation();		
	    if (PresentationManager.getCurrent() != null)
	    {
	        new SlideLoaderTask(fragment).execute(new Void[0]);
	    }		
	}
}
