/*
 * Background task that creates one SlideIcon for each slide of the current presentation. For each
 * index it sizes the icon from the fragment's root view, posts a SlideIconSetup to the main looper
 * to build its views, and publishes the icon so that onProgressUpdate appends it to
 * slideContainer. When every icon is made, it marks the fragment loaded and initialized and, if a
 * scroll is pending, posts GalleryScaleRunnable.
 */
package com.selrania.focalcast.gallery;

import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.selrania.focalcast.presentation.PresentationManager;

import java.lang.ref.WeakReference;

final class SlideLoaderTask extends AsyncTask
{
	final SlideSelectorFragment fragment;
	SlideLoaderTask(SlideSelectorFragment fr)	{
		super();
		fragment = fr;
	}

	@Override
	protected final Object doInBackground(final Object[] p1)
	{		
		for (int i = 0; ; ++i)
		{
			fragment.getPresentation();
			// The slide count is re-read on each pass, after getPresentation, so the loop stops at
			// the current presentation's numSlides; zero slides creates nothing.
			if (i >= PresentationManager.getCurrent().item.numSlides) {
				break;
			}
			SlideIcon si;
			if (fragment.orientation == Configuration.ORIENTATION_PORTRAIT)
			{		
				fragment.getPresentation();
				// For example, a 1080×600 root view in portrait gives 360×600 slots.
				si = new SlideIcon(fragment.rootView.getContext(), fragment.rootView.getWidth() / 3, fragment.rootView.getHeight(), i, PresentationManager.getCurrent());						
			}
			else
			{
				fragment.getPresentation();
				si = new SlideIcon(fragment.rootView.getContext(), fragment.rootView.getWidth(), fragment.rootView.getHeight() / 3, i, PresentationManager.getCurrent());		
			}
			// the icon's views must be built on the UI thread
			Looper looper = fragment.rootView.getContext().getMainLooper();
			Handler h = new Handler(looper);
			h.post(new SlideIconSetup(this,si));	
			this.publishProgress(new SlideIcon[]{si});			
		}	

		return null;
	}

	@Override
	protected final void onPostExecute(Object result)	{
		fragment.loaded = true;
		fragment.initialized = true;
		
		if (fragment.pendingScroll) {
			fragment.slideContainer.post(new GalleryScaleRunnable(this));
		}	
	}

	@Override
	protected final void onProgressUpdate(Object[] values)
	{
		SlideIcon[] progress = (SlideIcon[]) values;
		if (progress.length > 0) {
			WeakReference<SlideIcon> v = new WeakReference<SlideIcon>(progress[0]);
		    // Icons are appended in slide order, which is why scrollToSlide can look an icon up by
		    // its slide index.
		    fragment.slideContainer.addView(v.get());
		}
		super.onProgressUpdate(progress);
	}

}
