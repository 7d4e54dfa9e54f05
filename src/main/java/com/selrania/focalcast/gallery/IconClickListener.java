/*
 * Click listener for slide icons that does nothing; checking already happens in
 * CheckableImageView.performClick.
 */
package com.selrania.focalcast.gallery;

import android.view.View;

final class IconClickListener implements View.OnClickListener {
	final SlideIconSetup setup;
	IconClickListener(SlideIconSetup setup) {
		this.setup = setup;
	}
	@Override
	public final void onClick(View v) {		
	}
}
