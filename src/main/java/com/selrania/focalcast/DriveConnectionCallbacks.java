/*
 * Reacts to the Google API client connecting by logging a download event and launching the Drive
 * file picker, limited to the supported MIME types listed in resources. The picker result returns
 * to the drive activity with request code 1. The callbacks are unregistered after the first
 * connection, so a later reconnect does not open the picker again.
 */
package com.selrania.focalcast;

import android.content.IntentSender;
import android.os.Bundle;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;

final class DriveConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
   
   final MainActivity activity;
   final MainActivity driveActivity;

   DriveConnectionCallbacks(MainActivity activity, MainActivity driveActivity) {
      super();
      this.activity = activity;
      this.driveActivity = driveActivity;
   }

   @Override
   public final void onConnectionSuspended(int cause) {
   }
   
   // Once connected, opens the Drive file picker and stops listening for connections
   @Override
   public final void onConnected(Bundle connectionHint) {
      FocalCastApplication.getTracker(TrackerType.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory(activity.getString(R.string.download_category_id)).setAction(activity.getString(R.string.google_drive_action)).setLabel(activity.getString(R.string.opendownload_label)).build());
      IntentSender outIntent = Drive.DriveApi.newOpenFileActivityBuilder()
            .setActivityTitle("Select presentation")
            .setMimeType(activity.getResources().getStringArray(R.array.supported_mime_types))
            .build(driveActivity.getGoogleApiClient());
   
      try
      {
         // Request code 1 with no fill-in intent and zero flags; if sending fails, the exception
         // is caught and no picker or message appears.
         driveActivity.startIntentSenderForResult(outIntent, 1, null, 0, 0, 0);
      }
      catch (IntentSender.SendIntentException e)
      {
      }
      driveActivity.getGoogleApiClient().unregisterConnectionCallbacks(this);
   }
}
