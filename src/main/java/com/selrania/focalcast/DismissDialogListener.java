/*
 * Dialog button listener that closes the clicked dialog, whichever button fired it.
 */
package com.selrania.focalcast;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
   
   final MainActivity activity;

   DismissDialogListener(MainActivity activity) {
      super();
      this.activity = activity;
   }

 @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
