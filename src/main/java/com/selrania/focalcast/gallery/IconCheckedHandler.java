/*
 * Keeps at most one gallery icon checked by tracking it in the fragment's selectedIcon.
 */
package com.selrania.focalcast.gallery;

final class IconCheckedHandler implements CheckedChangeListener {
	final SlideIconSetup setup;
	IconCheckedHandler(SlideIconSetup setup) {
		this.setup = setup;
	}
	@Override
	public final void onCheckedChanged(CheckableImageView view, boolean isChecked) {
	    // keep a single icon checked at a time
	    if(isChecked && this.setup.loaderTask.fragment.selectedIcon != view) {	    	
	    							// Unchecking the old icon calls this handler again with false,
	    							// which the condition above ignores; then the new view is
	    							// recorded.
	    							if (setup.loaderTask.fragment.selectedIcon != null) {
	    	    						setup.loaderTask.fragment.selectedIcon.setChecked(false);
	    							}
	    					setup.loaderTask.fragment.selectedIcon = view;
	    		}
	    	}

	    }
