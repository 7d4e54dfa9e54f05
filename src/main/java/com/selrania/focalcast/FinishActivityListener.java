/*
 * Dialog button listener that finishes the whole main activity, not just the dialog, whichever
 * button was pressed.
 */
package com.selrania.focalcast;

import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener
{
   final MainActivity activity;

   FinishActivityListener(MainActivity activity)
   {
      super();
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which)
   {
      activity.finish();
   }
}
