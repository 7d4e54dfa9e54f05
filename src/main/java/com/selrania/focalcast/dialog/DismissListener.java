/*
 * Click handler that dismisses the ShowPreferenceDialog it was built with; that dialog attaches it
 * to its close button.
 */
package com.selrania.focalcast.dialog;

import android.view.View;

final class DismissListener
  implements View.OnClickListener
{
  final ShowPreferenceDialog preferenceDialog;

  DismissListener(ShowPreferenceDialog paramShowPreferenceDialog)
  {
    this.preferenceDialog = paramShowPreferenceDialog;
  }

  public final void onClick(View paramView)
  {
    this.preferenceDialog.dismiss();
  }
}
