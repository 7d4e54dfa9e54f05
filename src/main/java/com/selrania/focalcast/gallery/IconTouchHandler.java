/*
 * Decides whether a touch on a slide icon's image selects that slide. A press marks the enclosing
 * SlideIcon as selected only if its on-screen x lies more than 85 px inside both screen edges. A
 * release on a marked icon tells the fragment's slideSource which slide was chosen, and release or
 * cancel clears the mark. It always returns false, so click and check handling still run.
 */
package com.selrania.focalcast.gallery;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.selrania.focalcast.utilities.GalleryScrollView;

import java.lang.ref.WeakReference;

final class IconTouchHandler implements View.OnTouchListener {
	final SlideIconSetup setup;
	final WeakReference<SlideIcon> reference;
	IconTouchHandler(SlideIconSetup set, WeakReference<SlideIcon> icon) {
		setup = set;
		reference = icon;
	}
	@Override
	public final boolean onTouch(View view, MotionEvent event) {						
		// The image button sits in the inflated frame, which sits in the SlideIcon, hence two
		// getParent calls.
		if (view.getParent().getParent() instanceof SlideIcon) {

			SlideIcon s = (SlideIcon)view.getParent().getParent(); 
			
			switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN :
					WindowManager wm = (WindowManager) setup.loaderTask.fragment.getActivity().getSystemService(Context.WINDOW_SERVICE);
					Display display = wm.getDefaultDisplay();
					Point size = new Point();
					display.getSize(size);
					// Reads the horizontal scroll of the portrait gallery (slideScroller is set only
					// there); the landscape gallery scrolls only vertically, so its offset is 0.
					int dx = setup.loaderTask.fragment.orientation == Configuration.ORIENTATION_LANDSCAPE ? 0
							: new WeakReference<GalleryScrollView>(setup.loaderTask.fragment.slideScroller).get().getScrollX();
					
					float relPosV = s.getX() - dx;
					// Example: icon at x 900, gallery scrolled 600 and touch 50 px into the image
					// gives 350, inside the 85..995 band of a 1080 px wide screen.
					float relPosX = event.getX() + relPosV; 
					
					// ignore touches that start near the screen edges
					if (relPosX > 85 && relPosX < size.x - 85) {
						s.selected = true;
					}
					
					break;
				case MotionEvent.ACTION_UP :
					if (s.selected) {
						// The slide number comes from the icon this handler holds weakly.
						setup.loaderTask.fragment.slideSource.onPageSelected(reference.get().getSlideNumber());
					}
					s.selected = false;
					break;
				case MotionEvent.ACTION_CANCEL:
					s.selected = false;
			}
		}
		return(false);
	}
}
