/*
 * Launch screen that starts crash reporting, records first use and a running usage count in
 * default preferences, and empties the temp directory. It then passes the saved signed-in flag to
 * a background thread that chooses the next screen.
 */
package com.selrania.focalcast;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.crashlytics.android.Crashlytics;
import io.fabric.sdk.android.Fabric;

import java.io.File;

public class SplashActivity extends Activity {
	
	static long splashDelay = 0;
	static String className = SplashActivity.class.getName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        Fabric.with(this, new Crashlytics());
	    
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// The flag is read before it is cleared, so it is true only on the first launch.
		Boolean firstUse = sharedPrefs.getBoolean("firsttime", true);
	   
	    sharedPrefs.edit().putBoolean("firsttime", false).apply();
	
	    int usageCount = sharedPrefs.getInt("usages", 0);

	    // Pre-increment stores the new count: a stored 4 is written back as 5.
	    sharedPrefs.edit().putInt("usages", ++usageCount).apply();
	    
		File tempDir = new File(FocalCastApplication.getTempDir());
	    // Only direct children are deleted; a subdirectory that still holds files remains, because
	    // File.delete fails on non-empty directories.
	    for (File f : tempDir.listFiles()) {
	    	f.delete();
	    }
	    Boolean loggedIn = sharedPrefs.getBoolean(this.getString(R.string.google_plus_logged_in), false);
		SplashThread splashThread = new SplashThread(this, loggedIn);
		splashThread.start();
	}
}
