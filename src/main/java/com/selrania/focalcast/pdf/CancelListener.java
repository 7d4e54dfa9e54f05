/*
 * Closes the slide-count picker dialog without starting PDF generation; it also keeps the
 * SlideShowDialog that created it.
 */
package com.selrania.focalcast.pdf;

import android.app.Dialog;
import android.view.View;

final class CancelListener
  implements View.OnClickListener
{
  final SlideShowDialog owner;
  final Dialog dialog;

  CancelListener(SlideShowDialog owner, Dialog dialog)
  {
    this.owner = owner;
    this.dialog = dialog;
  }

  public final void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
