package com.selrania.focalcast;

import android.content.IntentSender;
import android.os.Bundle;

final class DriveConnectionCallbacks implements com.google.android.gms.common.api.p {
   
   final MainActivity activity;
   final MainActivity driveActivity;

   DriveConnectionCallbacks(MainActivity activity, MainActivity driveActivity) {
      super();
      this.activity = activity;
      this.driveActivity = driveActivity;
   }

   @Override
   public final void a(int cause) {
   }
   
   // Once connected, opens the Drive file picker and stops listening for connections
   @Override
   public final void a(Bundle connectionHint) {
      FocalCastApplication.getTracker(TrackerType.APP_TRACKER).a(new com.google.android.gms.analytics.q().a(activity.getString(R.string.download_category_id)).b(activity.getString(R.string.google_drive_action)).c(activity.getString(R.string.opendownload_label)).a());
      IntentSender outIntent = com.google.android.gms.drive.a_2.h.a()
            .a("Select presentation")
            .a(activity.getResources().getStringArray(R.array.supported_mime_types))
            .a(driveActivity.getGoogleApiClient());
   
      try
      {
         driveActivity.startIntentSenderForResult(outIntent, 1, null, 0, 0, 0);
      }
      catch (IntentSender.SendIntentException e)
      {
      }
      driveActivity.getGoogleApiClient().b(this);
   }
}
