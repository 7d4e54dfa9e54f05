/*
 * Callbacks for a connected Drive client and for a message title.
 */
package com.selrania.focalcast.cloud;

import com.google.android.gms.common.api.GoogleApiClient;

public interface DriveCallbacks {
	 public void onConnected(GoogleApiClient drive);
	 public void onMessage(String title);
}
