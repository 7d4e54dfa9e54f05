/*
 * Stores the picked slide count on the SlideShowDialog, starts a PdfGenerationTask for it, and
 * closes the picker.
 */
package com.selrania.focalcast.pdf;

import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;

final class PickerOkListener
  implements View.OnClickListener
{
  final SlideShowDialog owner;
  final NumberPicker picker;
  final Dialog dialog;

  PickerOkListener(SlideShowDialog paramSlideShowDialog, NumberPicker paramNumberPicker, Dialog paramDialog)
  {
    this.owner = paramSlideShowDialog;
    this.picker = paramNumberPicker;
    this.dialog = paramDialog;
  }

  public final void onClick(View paramView)
  {
    // This is set before execute, because the task reads slideCount when it draws the pages.
    this.owner.slideCount = this.picker.getValue();
    new StringBuilder("Number of slides chosen = ").append(this.owner.slideCount);
    new PdfGenerationTask(this.owner).execute(new Void[0]);
    this.dialog.dismiss();
  }
}
