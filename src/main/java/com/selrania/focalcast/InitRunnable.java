/*
 * Runnable that starts the main activity's wireless display only when it is run.
 */
package com.selrania.focalcast;

final class InitRunnable implements Runnable
{
   final MainActivity activity;

   InitRunnable(MainActivity activity)
   {
      super();
      this.activity = activity;
   }

   @Override
   public final void run()
   {
      activity.startWirelessDisplay();
   }
}
