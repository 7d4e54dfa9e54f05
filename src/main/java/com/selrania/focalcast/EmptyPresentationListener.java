/*
 * Task callback whose execute and completion hooks both do nothing, usable wherever a callback is
 * required but no reaction is wanted.
 */
package com.selrania.focalcast;

import com.selrania.focalcast.presentation.TaskCallback;

final class EmptyPresentationListener implements TaskCallback
{
   final MainActivity activity;

   EmptyPresentationListener(MainActivity activity)
   {
      super();
      this.activity = activity;
   }

   @Override
   public final void execute()
   {
   }

   @Override
   public final void onComplete()
   {
   }
}
