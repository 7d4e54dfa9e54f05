/*
 * Runs later on the main thread and lays out the SlideIcon owned by its callback.
 */
package com.selrania.focalcast.gallery;

final class DelayedRunnable implements Runnable {
	
	final SlideIconCallback callback;
	
	DelayedRunnable(SlideIconCallback c) {
		callback = c;
	}
	
	@Override
	public final void run() {	
		callback.owner.layoutIcon();
	}	
}
