/*
 * TaskCallback used after a priority image load: onComplete builds a main-looper Handler from the
 * icon's context and lays the icon out 250 ms later through DelayedRunnable; execute does nothing.
 */
package com.selrania.focalcast.gallery;

import android.content.Context;
import android.os.Handler;

import com.selrania.focalcast.presentation.TaskCallback;

final class SlideIconCallback implements TaskCallback {
	final SlideIcon owner;
	SlideIconCallback(SlideIcon icon) {
		owner = icon;
	}
	@Override
	public final void execute() {
	}
	@Override
	public final void onComplete() {
		Context c = owner.context;			
		Handler h = new Handler(c.getMainLooper());
		h.postDelayed(new DelayedRunnable(this), 250);
	}
}
