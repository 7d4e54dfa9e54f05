/*
 * Fragment showing the slide gallery: a horizontal strip in portrait and a vertical list in
 * landscape. onCreateView syncs the static divisor with the "shownext" preference and inflates the
 * layout; a posted ViewPostRunnable then starts SlideLoaderTask, which fills slideContainer and
 * sets loaded and initialized. The helper listeners reach selectedIcon, slideSource and the
 * scrollers through package fields. onSaveInstanceState and onCreate carry initialized and
 * currentSlide across recreation.
 */
package com.selrania.focalcast.gallery;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.selrania.focalcast.R;
import com.selrania.focalcast.utilities.GalleryScrollView;

public final class SlideSelectorFragment
extends BaseGalleryFragment
{
public ScrollView scrollView;
public GalleryScrollView slideScroller;
/**
 * The single checked icon, maintained by IconCheckedHandler.
 */
CheckableImageView selectedIcon;
public LinearLayout slideContainer;
/**
 * Receives the slide number when an icon is released after a valid press.
 */
public GalleryPageListener slideSource;

private ViewGroup parentContainer;
private LayoutInflater inflater;
String tag = "SlideSelectorFragment";
View rootView;
boolean initialized = false;
int orientation;
public boolean loaded = false;
public int currentSlide = 0;
/**
 * Static, so every instance shares it; it is 2 or -6 depending on "shownext".
 */
static int divisor = 2; 
/**
 * Read by SlideLoaderTask when loading ends, to decide whether to post a scroll.
 */
boolean pendingScroll = false;
private PreferenceListener preferenceListener;

@Override
public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState)
{
	super.onCreateView(inflater, container, savedInstanceState);
	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
	// The listener keeps divisor in step when the "shownext" setting changes; preferences hold it
	// weakly, so the fragment keeps it.
	preferenceListener = new PreferenceListener(this);
	settings.registerOnSharedPreferenceChangeListener(preferenceListener);
	boolean show = settings.getBoolean("shownext", true);
	if (show) {
		divisor = 2;
	} else {
		divisor = -6;
	}

    this.inflater = inflater;
    this.parentContainer = container;
    inflateLayout();
    return rootView;
}

private View inflateLayout() {
	View returnedView = null;
	// Without both an inflater and a container, onCreate is re-run with an empty Bundle and a
	// blank view is returned; rootView and slideContainer keep their earlier values.
	if (this.inflater != null && this.parentContainer != null) {
	    rootView = inflater.inflate(R.layout.fragment_ui_layout,parentContainer,false);
	    loaded = false;
	    slideContainer = (LinearLayout) rootView.findViewById(R.id.slidegallery);
	    orientation = this.getResources().getConfiguration().orientation;
	    // Landscape uses the vertical ScrollView with the vslidegallery container, and portrait
	    // uses the horizontal GalleryScrollView; any other orientation keeps slidegallery with
	    // neither scroller set.
	    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
            slideContainer = (LinearLayout) rootView.findViewById(R.id.vslidegallery);
	    }
	    
	    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
	        this.slideScroller = (GalleryScrollView) rootView.findViewById(R.id.GalleryScrollView);
	        slideContainer = (LinearLayout) rootView.findViewById(R.id.slidegallery);	    	
	    }
			    
	    // Loading starts from a post, so it runs only after this method has handed back the root
	    // view.
	    rootView.post(new ViewPostRunnable(this));
	    returnedView = rootView;
	} else {
		this.onCreate(new Bundle());
		returnedView = new View(this.getActivity()); 
	}
	
	return returnedView;
}


/**
 * Scrolls so the target sits offset by the root size divided by divisor. For example, with a root
 * width of 1200 and an icon at x 2400, divisor 2 targets 3000 and divisor -6 targets 2200. Nothing
 * moves when index equals currentSlide, and currentSlide is not changed here.
 */
public final void scrollToSlide(final int index) {
	try
	{
		if (slideContainer != null) {
			// getChildAt returns null past the last child; the NullPointerException that follows,
			// like one from an unset scroller, ends the call through the catch below.
			SlideIcon si = (SlideIcon) slideContainer.getChildAt(index);
			if (currentSlide < index) {
				if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {	
					slideScroller.smoothScrollTo((int)si.getX() + (rootView.getWidth() / divisor), 0);
				} else {
					scrollView.smoothScrollTo(0, (int)si.getY() + (rootView.getHeight() / divisor));			
				}
			} else if (currentSlide > index) {			
				if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					slideScroller.smoothScrollTo((int)si.getX() + (rootView.getWidth() / divisor), 0);
				} else {
					scrollView.smoothScrollTo(0, (int)si.getY() + (rootView.getHeight() / divisor));
				}
			}  
		}
		else {
			// When the container is missing, the layout is rebuilt and the scroll is retried once
			// it has a container.
			this.loaded = false;
			inflateLayout();
			if (slideContainer != null) {
				this.scrollToSlide(index);
			}
		}
	}
	catch (NullPointerException npe)
	{
	}
}

@Override
public final void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Restores the values written by onSaveInstanceState; a fresh start keeps false and 0.
	if (savedInstanceState != null ) {
		this.initialized = savedInstanceState.getBoolean("initialized");
		this.currentSlide = savedInstanceState.getInt("currentslide");
	}
}

@Override
public final void onDestroyView() {
	super.onDestroyView();
	// A gallery made without a container (see inflateLayout) has no icons.
	if (slideContainer == null) {
		return;
	}
	
	// Visits each slide icon before the views are removed.
	for (int ix = 0; ix < this.slideContainer.getChildCount();++ix) {
		CheckableImageView btn = ((SlideIcon) slideContainer.getChildAt(ix)).getImageButton();
		BitmapDrawable d = (BitmapDrawable) btn.getDrawable();
		if (d != null) {
			d.getBitmap().isRecycled();
		}
	}
	// All icons are removed, so the next load starts from an empty container.
	slideContainer.removeAllViews();
}

@Override
public final void onDestroy() {
	super.onDestroy();
}

@Override
public final void onPause() {
	super.onPause();
}

@Override
public final void onSaveInstanceState(final Bundle outState) {
	super.onSaveInstanceState(outState);
	// Written as true whatever the field holds, so a recreated fragment starts out initialized.
	outState.putBoolean("initialized", true);
	outState.putInt("currentslide", this.currentSlide);
}

}
