/*
 * Asks the user for a slide count, starts PDF generation, and supplies the random helpers that
 * generation uses. The constructor builds and shows a picker dialog at once. Its OK button hands
 * the picked value to PickerOkListener, and its other button closes the dialog. PdfGenerationTask
 * reads the context and slideCount fields later.
 */
package com.selrania.focalcast.pdf;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.NumberPicker;

import com.selrania.focalcast.R;

import java.util.Random;

import org.libharu.PdfPage;

public class SlideShowDialog
{
  private final String tag = SlideShowDialog.class.getSimpleName();
  int slideCount;
  Context context;

  public SlideShowDialog(Context context, int slideCount)
  {
    this.slideCount = slideCount;
    this.context = context;
    Dialog dumbDialog = new Dialog(this.context);
    dumbDialog.setTitle("NumberPicker");
    dumbDialog.setContentView(R.layout.dialog_dumb);
    Button localButton1 = (Button)dumbDialog.findViewById(R.id.button1);
    Button localButton2 = (Button)dumbDialog.findViewById(R.id.button2);
    NumberPicker localNumberPicker = (NumberPicker)dumbDialog.findViewById(R.id.numberPicker1);
    // The picker allows 0 to 100 slides and starts at the count given to the constructor.
    localNumberPicker.setMaxValue(100);
    localNumberPicker.setMinValue(0);
    localNumberPicker.setWrapSelectorWheel(false);
    localNumberPicker.setValue(this.slideCount);
    localButton1.setOnClickListener(new PickerOkListener(this, localNumberPicker, dumbDialog));
    localButton2.setOnClickListener(new CancelListener(this, dumbDialog));
    dumbDialog.show();
  }

  public static String generateRandomName()
  {
    // 62 symbols over 6 positions give 62^6 possible names.
    char[] arrayOfChar = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();
    StringBuilder localStringBuilder = new StringBuilder(6);
    Random localRandom = new Random();
    for (int i = 0; i < 6; i++)
      localStringBuilder.append(arrayOfChar[localRandom.nextInt(arrayOfChar.length)]);
    return localStringBuilder.toString();
  }

  static void randomizeStrokeColor(PdfPage paramPdfPage)
  {
    Random localRandom = new Random();
    // Red, green and blue each fall in [0, 1).
    paramPdfPage.setRGBStroke(localRandom.nextFloat(), localRandom.nextFloat(), localRandom.nextFloat());
  }
}
