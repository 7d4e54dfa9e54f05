package com.selrania.focalcast.pdf;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel handler that closes the picker without starting generation.
 */
final class CancelListener
  implements View.OnClickListener
{
  final SlideShowDialog owner;
  final Dialog dialog;

  CancelListener(SlideShowDialog paramSlideShowDialog, Dialog paramDialog)
  {
    this.owner = paramSlideShowDialog;
    this.dialog = paramDialog;
  }

  public final void onClick(View paramView)
  {
    this.dialog.dismiss();
  }
}
