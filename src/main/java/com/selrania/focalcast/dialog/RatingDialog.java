/*
 * Shows a three-button dialog asking the user to rate the app or send feedback. onCreate inflates
 * the layout and routes every button to onClick, which opens the store listing, opens an email
 * chooser, or dismisses the dialog. Each press also sends an event through
 * FocalCastApplication.sendEvent. The dialog is not cancelable, so the back key does not close it,
 * and of its buttons only cancel dismisses it; rate and feedback leave it open.
 */
package com.selrania.focalcast.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.selrania.focalcast.FocalCastApplication;
import com.selrania.focalcast.R;

public final class RatingDialog extends Dialog
  implements View.OnClickListener
{
  private Button cancelButton;
  private Button feedbackButton;
  private Button rateButton;

  public RatingDialog(Context paramContext)
  {
    super(paramContext);
  }

  /**
   * Passes the fixed "Rating Dialog" string together with both arguments to
   * FocalCastApplication.sendEvent.
   */
  private void logEvent(String paramString1, String paramString2)
  {
    getContext().getApplicationContext();
    FocalCastApplication.sendEvent("Rating Dialog", paramString1, paramString2);
  }

  public final void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    default:
      return;
    case R.id.rate_button:
      // The app's own package name selects the listing, so the link follows whichever application
      // id is installed.
      Uri localUri2 = Uri.parse("market://details?id=" + getContext().getPackageName());
      Intent localIntent2 = new Intent("android.intent.action.VIEW", localUri2);
      try
      {
        getContext().startActivity(localIntent2);
      }
      catch (ActivityNotFoundException localActivityNotFoundException)
      {
        // No store app installed, open the store page in a browser instead
        Uri localUri1 = Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName());
        Intent localIntent1 = new Intent("android.intent.action.VIEW", localUri1);
        getContext().startActivity(localIntent1);
      }
      logEvent("Rate", "Rate application pressed");
      return;
    case R.id.feedback_button:
      // The intent carries a mailto URI and a subject, and the chooser lets the user pick the mail
      // app that sends it.
      Uri localUri = Uri.fromParts("mailto", "feedback@mailhost.example", null);
      Intent localIntent = new Intent("android.intent.action.SENDTO", localUri);
      localIntent.putExtra("android.intent.extra.SUBJECT", "FocalCast Feedback");
      getContext().startActivity(Intent.createChooser(localIntent, "Send feedback..."));
      logEvent("Feedback", "Send feedback pressed");
      return;
    // Falls through to the logging and dismiss below; ids not listed take the default branch and
    // return without doing anything.
    case R.id.cancel_button:
    }
    logEvent("Cancel", "Cancel button pressed");
    dismiss();
  }

  public final void onCreate(Bundle paramBundle)
  {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.rating_dialog);
    setTitle("");
    this.cancelButton = ((Button)findViewById(R.id.cancel_button));
    this.rateButton = ((Button)findViewById(R.id.rate_button));
    this.feedbackButton = ((Button)findViewById(R.id.feedback_button));
    this.cancelButton.setOnClickListener(this);
    this.rateButton.setOnClickListener(this);
    this.feedbackButton.setOnClickListener(this);
    // Blocks back-key cancellation, so the user has to press one of the buttons.
    setCancelable(false);
    super.onCreate(paramBundle);
  }
}
