/*
 * Waits the splash delay off the main thread, then starts the sign-in pager when not signed in, or
 * the main activity when signed in, and finishes the splash in both cases.
 */
package com.selrania.focalcast;

import android.content.Intent;
import android.preference.PreferenceManager;

final class SplashThread extends Thread {
	
	final SplashActivity activity;
	private final Boolean loggedIn;


	public SplashThread(SplashActivity activity, Boolean loggedIn) {
		super();
		this.activity = activity;
		this.loggedIn = loggedIn;
	}

	@Override
	public final void run() {
		// With splashDelay at 0 the sleep returns at once; an interruption is caught and the
		// routing still goes ahead.
		try {
			sleep(SplashActivity.splashDelay);
		} catch(Exception e) {
			e.getMessage();
		}
	
		if(!loggedIn) {
			Intent intent = new Intent("activity", activity.getIntent().getData(), activity, LaunchPager.class);
			activity.startActivity(intent);
			activity.finish();
		}
		else {
			FocalCastApplication.getAppContext();
			// The event label is the usage count that the splash activity stored just before
			// starting this thread.
			FocalCastApplication.sendEvent("Activity", "SplashActivity", Integer.toString(PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getInt("usages", 0)));
			Intent intent = new Intent("activity", activity.getIntent().getData(), activity, MainActivity.class);
			// Signed-in launches pass false for the intro presentation extra.
			intent.putExtra("intropresentation", false);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
