/*
 * UI-thread step of startup that asks the main activity's presentation controller to check for
 * connected displays.
 */
package com.selrania.focalcast;

final class UiThreadRunnable implements Runnable
{
   final StartupRunnable outer;

   UiThreadRunnable(StartupRunnable startupRunnable)
   {
      super();
      this.outer = startupRunnable;
   }

   @Override
   public final void run()
   {
         outer.activity.presentationController.checkConnectedDisplays();
   }
}
