/*
 * Robolectric tests of when the rating dialog appears, with shared preferences seeded before
 * MainActivity starts. One loaded presentation plus a wireless connection make it show, the stored
 * shown flag stops a second showing, and a crash flag read by the application's onCreate keeps it
 * away.
 */
package com.selrania.focalcast;

import static com.selrania.focalcast.MainScreen.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import com.selrania.focalcast.dialog.RatingDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChoiceDialogsTest {

  /** Asked once, after a presentation shown on a wireless display; rate opens the store page. */
  @Test
  public void ratingDialogIsAskedOnceAndRates() throws Exception {
    // commit writes synchronously, so the values are stored before the activity starts.
    prefs().edit().putInt("presentations_loaded", 1).putBoolean("connected_wirelessly", true).commit();
    MainActivity main = MainScreen.start(null);
    Dialog rating = ShadowDialog.getLatestDialog();
    assertTrue(rating instanceof RatingDialog && rating.isShowing());
    assertTrue(prefs().getBoolean("rating_dialog_shown", false));
    rating.findViewById(R.id.rate_button).performClick();
    Intent store = shadowOf(main).getNextStartedActivity();
    assertEquals("market://details?id=com.selrania.focalcast", store.getDataString());
    rating.findViewById(R.id.cancel_button).performClick();
    assertFalse(rating.isShowing());

    // A second start with the same preferences: no RatingDialog other than the first may appear
    // among all the dialogs shown.
    MainScreen.start(null);
    for (Dialog shown : ShadowDialog.getShownDialogs()) assertTrue(shown == rating || !(shown instanceof RatingDialog));
  }

  /** Not after a crash: the crash handler leaves a flag that the restarted app reads as it starts. */
  @Test
  public void notShownAfterACrash() throws Exception {
    prefs().edit().putInt("presentations_loaded", 1).putBoolean("connected_wirelessly", true).putBoolean("crashed", true).commit();
    // Runs the application's onCreate again so it reads the crash flag planted just above.
    RuntimeEnvironment.getApplication().onCreate();
    MainScreen.start(null);
    assertFalse(ShadowDialog.getLatestDialog() instanceof RatingDialog);
  }
}
