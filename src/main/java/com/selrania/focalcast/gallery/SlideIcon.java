/*
 * A LinearLayout for one slide in the gallery. The constructor only stores size, slide number and
 * presentation; SlideIconSetup later inflates the child views and fills imageButton, progressBar,
 * label and container. layoutIcon dereferences those fields, so it must not run before setup; it
 * is called from AnimateRunnable or through DelayedRunnable once the image is ready.
 */
package com.selrania.focalcast.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrania.focalcast.MainActivity;
import com.selrania.focalcast.pdf.Size;
import com.selrania.focalcast.presentation.PresentationLoader;

import java.io.Serializable;

@SuppressLint("ViewConstructor")
public final class SlideIcon extends LinearLayout
	implements Serializable {
	
	Context context;
	private String tag = "SlideIcon.class";
	/**
	 * Set by IconTouchHandler on a press inside the allowed band and cleared on release or cancel.
	 */
	boolean selected = false;
	CheckableImageView imageButton;
	BitmapFactory.Options decodeOptions = new BitmapFactory.Options(); 
	ProgressBar progressBar;
	TextView label;
	int slideNumber;
	/**
	 * Slot size from SlideLoaderTask: a third of the root width and the full height in portrait,
	 * the full width and a third of the height in landscape.
	 */
	int width;
	int height;
	Size imageSource;
	/**
	 * The inflated frame; it is public so the animation classes can fade and scale it.
	 */
	public View container;
	PresentationLoader presentation;

	public SlideIcon(Context context, int width, int height, int slideNum, PresentationLoader pres) {
		super(context);
		
		this.context = context;
		this.width = width;
		this.height = height;		
		this.slideNumber = slideNum;
		this.presentation = pres;
		this.imageSource = pres.item.size;
	}
	
	public final void layoutIcon() {
		
		imageButton.setAdjustViewBounds(true);
	    LinearLayout.LayoutParams cParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    // Display mode 2 keeps the default gravity; any other mode centres the icon vertically.
	    if (MainActivity.displayMode != 2) {
		    cParams.gravity = Gravity.CENTER_VERTICAL;	    	
	    }
	    this.setLayoutParams(cParams);
	    imageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
	    // The image is in place by now, so the spinner is hidden.
	    progressBar.setVisibility(View.INVISIBLE);
	}
	
	public final CheckableImageView getImageButton() {
		return this.imageButton;
	}
	
	public final int getSlideNumber() {
		return this.slideNumber;
	}
	
	@Override
	public final void invalidate() {	
		super.invalidate();
	}
	
	@Override
	protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
