package com.selrania.focalcast;

import android.content.Intent;
import android.os.Build;

final class WifiDisplayAcceptListener implements com.e.a.c.a_2
{
   final MainActivity activity;

   WifiDisplayAcceptListener(MainActivity activity)
   {
      super();
      this.activity = activity;
   }

   // Tries the vendor specific screen mirroring pickers first, then the standard settings
   @Override
   public final void a()
   {
      
      activity.getApplication();
      FocalCastApplication.sendEvent("Dialog", "Connect to Display", "ACCEPTED");
      try
      {
         activity.startActivity(new Intent("com.htc.wifidisplay.CONFIGURE_MODE_NORMAL"));
      }
      catch (Exception intent)
      {
         try
         {
            activity.startActivity(new Intent("com.samsung.wfd.LAUNCH_WFD_PICKER_DLG"));
         }
         catch (Exception samsung)
         {
            try
            {
               activity.startActivity(new Intent("android.settings.WIFI_DISPLAY_SETTINGS"));
            }
            catch (Exception android)
            {
               com.e.a.n sb = com.e.a.n.a(activity.context2);
               sb.d = activity.getResources().getColor(R.color.warning_color);
               sb.b = com.e.a.x.LENGTH_LONG;
               sb.c = "Embarassing... Access Wireless Screen Mirroring through settings. Sorry :(";
               com.e.a.aa.a(sb);
               com.b.a.a_2.a(5, "No proper intent for WIFI_DEISPLAY settings", System.getProperty(Build.DEVICE));
            }
         }
      }
   }
}
