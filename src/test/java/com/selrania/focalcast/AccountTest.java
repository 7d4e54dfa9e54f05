package com.selrania.focalcast;

import static com.selrania.focalcast.MainScreen.prefs;
import static com.selrania.focalcast.MainScreen.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

  /** The account row shows the signed-in user; Log out asks, clears the account and restarts. */
  @Test
  public void accountShowsTheUserAndLogsOut() throws Exception {
    System.setProperty("focalcast.plus.image", "drawable://" + R.drawable.logo);
    MainActivity main = MainScreen.start("ann@gmail.com");
    ListView list = MainScreen.openSettings(main);
    View account = list.getAdapter().getView(0, null, list);
    assertEquals("ann@gmail.com", ((TextView) account.findViewById(R.id.user_name)).getText().toString());
    assertEquals(prefs().getInt("pref_conversion_credits", 0) + " document credits remaining",
        ((TextView) account.findViewById(R.id.trial_or_premium)).getText().toString());
    assertEquals(View.VISIBLE, account.findViewById(R.id.premium_purchase).getVisibility());
    for (int i = 0; i < 50 && ((ImageView) account.findViewById(R.id.profile_image)).getDrawable() == null; i++) {
      settle();
    }
    assertNotNull(((ImageView) account.findViewById(R.id.profile_image)).getDrawable());

    account.findViewById(R.id.log_out_button).performClick();
    AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals("Are you sure you want to log out?",
        ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
    ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    settle();
    assertEquals("ann@gmail.com", prefs().getString(main.getString(R.string.google_plus_account_name), ""));
    assertFalse(main.isFinishing());

    account.findViewById(R.id.log_out_button).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    settle();
    assertEquals("", prefs().getString(main.getString(R.string.google_plus_account_name), null));
    assertEquals("", prefs().getString(main.getString(R.string.google_plus_account_image), null));
    assertFalse(prefs().getBoolean(main.getString(R.string.google_plus_logged_in), true));
    assertFalse(prefs().getBoolean(main.getString(R.string.val_is_premium), true));
    assertEquals(0, main.credentialsState);
    assertTrue(main.isFinishing());
    Intent next = shadowOf(main).getNextStartedActivity();
    assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
  }
}
