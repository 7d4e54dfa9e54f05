/*
 * Builds a SlideIcon's views on the UI thread, posted by SlideLoaderTask for each slide. It
 * inflates the gallery_slideicon frame, picks out the image button, spinner and label, sizes the
 * frame and the icon from the icon's width and height, and hides the frame at alpha 0. It then
 * starts the image load with ImageLoadListener and attaches the click, checked and touch
 * listeners. All three listeners receive this setup, which is how they reach the loader task's
 * fragment.
 */
package com.selrania.focalcast.gallery;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrania.focalcast.R;

import java.lang.ref.WeakReference;

final class SlideIconSetup implements Runnable
{	
	final SlideLoaderTask loaderTask;
	final SlideIcon icon;
	
	SlideIconSetup(SlideLoaderTask t, SlideIcon ic)
	{
		loaderTask = t;
		icon = ic;
	}
	
	@Override
	public final void run() {
		
		// The icon field keeps a strong reference, so get() returns the icon throughout; the same
		// weak reference is handed to IconTouchHandler.
		WeakReference<SlideIcon> wRef = new WeakReference<SlideIcon>(icon);
		
		wRef.get().container = LayoutInflater.from(wRef.get().getContext()).inflate(R.layout.gallery_slideicon, null);
		
		int w = wRef.get().width;
		int h = wRef.get().height;
		
		//get the view child
		wRef.get().imageButton = (CheckableImageView)wRef.get().container.findViewById(R.id.btn_slideicon);
		
		wRef.get().progressBar = (ProgressBar)wRef.get().container.findViewById(R.id.progress_slideicon);
		wRef.get().label = (TextView)wRef.get().container.findViewById(R.id.txt_slideicon);
		
		FrameLayout fLyt = (FrameLayout) wRef.get().container;
		
		// A slot narrower than it is tall gets a frame twice its width and the full parent height,
		// so 360×600 becomes 720 wide; otherwise the frame is exactly w×h, e.g. 1920×333.
		if (w < h)
		{
		    FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(w * 2, FrameLayout.LayoutParams.MATCH_PARENT);
		    fLyt.setLayoutParams(fParams);
		    // The same params object sizes both the frame and the image button.
		    wRef.get().imageButton.setLayoutParams(fParams);	        			
		    
		}
		else
		{
		    FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(w, h);                			                			             
		    fLyt.setLayoutParams(fParams);   
		    wRef.get().imageButton.setLayoutParams(fParams);
		}                
		
		FrameLayout.LayoutParams pParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 
		        FrameLayout.LayoutParams.MATCH_PARENT);
		pParams.gravity = Gravity.CENTER;
		                
		pParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		pParams.gravity = Gravity.CENTER;
		// The spinner is centred at its natural size over the image area.
		wRef.get().progressBar.setLayoutParams(pParams);
		wRef.get().progressBar.setIndeterminate(true);
		wRef.get().progressBar.setVisibility(View.VISIBLE);
		
		// Labels are one-based: slide 0 shows "1".
		wRef.get().label.setText(Integer.toString(wRef.get().slideNumber+1));

		//	Finally, add the 'container' view and its children into this
		wRef.get().addView(fLyt);				
		
		   int w1 = wRef.get().width;
		    int h1 = wRef.get().height;
		    LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(w1, h1);                			             
		    
		    // The same rule as for the frame, now applied to the SlideIcon inside its LinearLayout
		    // parent.
		    if (w1 < h1) {
		        lParams = new LinearLayout.LayoutParams(w1 * 2, LinearLayout.LayoutParams.MATCH_PARENT);
		    }
		    
		    wRef.get().setLayoutParams(lParams);
		    // Caps the image at the slot size even when the portrait frame is twice as wide.
		    wRef.get().imageButton.setMaxHeight(wRef.get().height);
		  wRef.get().imageButton.setMaxWidth(wRef.get().width);
		  wRef.get().progressBar.setVisibility(View.VISIBLE); 
		    // The frame stays invisible until AnimationEndListener raises alpha when the staggered
		    // scale starts.
		    wRef.get().container.setAlpha(0f);
		    SlideIconCallback c = new SlideIconCallback(wRef.get()); 
		  ImageLoader.getInstance().displayImage("local://" + wRef.get().presentation.buildTag(wRef.get().slideNumber),wRef.get().imageButton, new ImageLoadListener(wRef.get(), c));		  
		  wRef.get().getImageButton().setOnClickListener(new IconClickListener(this));
		  wRef.get().getImageButton().setOnCheckedChangeListener(new IconCheckedHandler(this));
		  wRef.get().getImageButton().setOnTouchListener(new IconTouchHandler(this, wRef));
	  }
  }
