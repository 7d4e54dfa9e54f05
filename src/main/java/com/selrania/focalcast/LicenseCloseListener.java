/*
 * Click listener that closes the license screen by finishing its activity.
 */
package com.selrania.focalcast;

import android.view.View;

final class LicenseCloseListener implements View.OnClickListener
{
   final LicenseActivity activity;
   
   LicenseCloseListener(LicenseActivity activity)
   {
      super();
      this.activity = activity;
   }

   @Override
   public final void onClick(View view)
   {
      activity.finish();
   }
}
