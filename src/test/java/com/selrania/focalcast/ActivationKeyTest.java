/*
 * Walks from LaunchPager's skip button to its activate button, checks that this starts
 * ActivationKeyActivity, then builds that activity from the very intent that was sent. Each submit
 * settles and then reads the current snackbar's message, so every check goes by the text shown.
 * The first submit has both fields empty, the next only the e-mail, the later ones both.
 */
package com.selrania.focalcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import com.nispok.snackbar.SnackbarManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 4: the sign-in page's activation key screen rejects empty fields and keys that fail its check. */
@RunWith(RobolectricTestRunner.class)
public class ActivationKeyTest {
  /**
   * The same default preferences the app uses, so the test can read and plant its activation
   * flags.
   */
  private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

  private static String submit(ActivationKeyActivity keys) throws Exception {
    keys.findViewById(R.id.submit_button).performClick();
    Start.settle();
    return SnackbarManager.getCurrentSnackbar().getText().toString();
  }

  @Test
  public void theKeyScreenRejectsEmptyFieldsAndInvalidKeys() throws Exception {
    LaunchPager pager = Robolectric.buildActivity(LaunchPager.class, new Intent("activity")).setup().get();
    Start.settle();
    pager.skipButton.performClick();
    Start.settle();
    pager.findViewById(R.id.activate_button).performClick();
    Intent open = shadowOf(pager).getNextStartedActivity();
    assertEquals(ActivationKeyActivity.class.getName(), open.getComponent().getClassName());
    ActivationKeyActivity keys = Robolectric.buildActivity(ActivationKeyActivity.class, open).setup().get();

    assertEquals("Required fields empty.", submit(keys));
    keys.emailEditText.setText("Ann@gmail.com");
    assertEquals("Required fields empty.", submit(keys));
    keys.keyEditText.setText("1234abcd");
    assertEquals("Invalid e-mail or key.", submit(keys));
    // A rejected key leaves activation_key_entered unset.
    assertFalse(prefs.getBoolean("activation_key_entered", false));
    // A key consumed before on this device does not get past the check either.
    prefs.edit().putBoolean("activation_key_consumed", true).apply();
    assertEquals("Invalid e-mail or key.", submit(keys));
    // After every rejection the screen stays open; only Back finishes it.
    assertFalse(keys.isFinishing());

    keys.findViewById(R.id.back_button).performClick();
    assertTrue(keys.isFinishing());
  }
}
