/*
 * Background runnable that hands the connected-display check to the main activity's UI thread,
 * then pauses for one millisecond.
 */
package com.selrania.focalcast;

final class StartupRunnable implements Runnable
{
   final MainActivity activity;

   StartupRunnable(MainActivity activity)
   {
      super();
      this.activity = activity;
   }

   @Override
   public final void run()
   {
      try
      {
         activity.runOnUiThread(new UiThreadRunnable(this));
         Thread.sleep(1);
      }
      catch (InterruptedException e)
      {
         e.printStackTrace();
      }
   }
}
