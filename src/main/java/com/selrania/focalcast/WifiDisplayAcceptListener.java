/*
 * Snackbar action that logs the acceptance and then opens a screen for connecting to a wireless
 * display. Each attempt is a startActivity call that throws when no activity handles the action,
 * and each throw moves on to the next attempt. If all three fail, a warning snackbar sends the
 * user to settings and the device name is logged to Crashlytics.
 */
package com.selrania.focalcast;

import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

final class WifiDisplayAcceptListener implements com.nispok.snackbar.listeners.ActionClickListener
{
   final MainActivity activity;

   WifiDisplayAcceptListener(MainActivity activity)
   {
      super();
      this.activity = activity;
   }

   // Tries the vendor specific screen mirroring pickers first, then the standard settings
   @Override
   public final void onActionClicked(com.nispok.snackbar.Snackbar snackbar)
   {
      
      activity.getApplication();
      FocalCastApplication.sendEvent("Dialog", "Connect to Display", "ACCEPTED");
      try
      {
         activity.startActivity(new Intent("com.htc.wifidisplay.CONFIGURE_MODE_NORMAL"));
      }
      catch (Exception htc)
      {
         try
         {
            activity.startActivity(new Intent("com.samsung.wfd.LAUNCH_WFD_PICKER_DLG"));
         }
         catch (Exception samsung)
         {
            try
            {
               // The platform's wireless display settings action is the last attempt before the
               // manual-settings message.
               activity.startActivity(new Intent("android.settings.WIFI_DISPLAY_SETTINGS"));
            }
            catch (Exception android)
            {
               // This snackbar uses a long, timed duration with no action, unlike the indefinite
               // required-fields warning.
               com.nispok.snackbar.Snackbar sb = com.nispok.snackbar.Snackbar.with(activity);
               sb.color(activity.getResources().getColor(R.color.warning_color));
               sb.duration(com.nispok.snackbar.Snackbar.SnackbarDuration.LENGTH_LONG);
               sb.text("Embarassing... Access Wireless Screen Mirroring through settings. Sorry :(");
               com.nispok.snackbar.SnackbarManager.show(sb);
               Crashlytics.log(Log.WARN, "No proper intent for WIFI_DEISPLAY settings", Build.DEVICE);
            }
         }
      }
   }
}
