/*
 * Robolectric tests of the settings list opened from the navigation drawer, and of the hidden
 * debug unlock. Taps go through MainScreen.tap by preference key. Summaries and stored preferences
 * are read back, analytics hits through lastHit, and changes that show the restart prompt close it
 * with dismissRestartPrompt. The second test unlocks debug mode and then uses the debug items of
 * the activity's toolbar menu.
 */
package com.selrania.focalcast;

import static com.selrania.focalcast.MainScreen.lastHit;
import static com.selrania.focalcast.MainScreen.prefs;
import static com.selrania.focalcast.MainScreen.text;
import static com.selrania.focalcast.MainScreen.summary;
import static com.selrania.focalcast.MainScreen.tap;
import static com.selrania.focalcast.Start.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.selrania.focalcast.dialog.CreditsDebugDialog;
import com.selrania.focalcast.dialog.ImageLoaderDialog;
import com.selrania.focalcast.dialog.PurchaseDialog;
import com.selrania.focalcast.pdf.NullGuardException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

  /** Settings from drawer item 4: values shown, each change summarised, sent and applied. */
  @Test
  public void settingsShowTheirValuesAndChangesTakeEffect() throws Exception {
    MainActivity main = MainScreen.start(null);
    ListView list = MainScreen.openSettings(main);
    // Default summaries, read before any change.
    assertEquals("The navigation drawer is locked closed", summary(list, "navlock"));
    assertEquals("Short", summary(list, "transition_length"));
    assertEquals("200", summary(list, "cachesize"));
    assertEquals("1.1.3 (1)", summary(list, "version"));
    assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, main.drawerLayout.getDrawerLockMode(Gravity.START));

    System.gc(); // preferences hold their change listeners weakly
    // Toggling navlock unlocks the drawer and sends a hit whose &ea is the key and whose &el is
    // the new value, "false".
    tap(list, "navlock");
    assertEquals("Swipe from the edge to open the navigation drawer", summary(list, "navlock"));
    assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, main.drawerLayout.getDrawerLockMode(Gravity.START));
    assertEquals("navlock", lastHit().get("&ea"));
    assertEquals("false", lastHit().get("&el"));
    dismissRestartPrompt();

    tap(list, "shownext");
    assertFalse(prefs().getBoolean("shownext", true)); // the key the slide gallery reads
    assertEquals("The gallery scrolls the current slide to its edge", summary(list, "shownext"));

    tap(list, "transition_length");
    settle(); // a list choice dismisses its dialog through the shown window
    ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
    settle();
    assertEquals("Long", summary(list, "transition_length"));
    assertEquals("1000", prefs().getString("transition_length", null));
    dismissRestartPrompt();

    tap(list, "cachesize");
    AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
    ((EditText) edit.findViewById(android.R.id.edit)).setText("50");
    edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    settle();
    assertEquals("50", summary(list, "cachesize"));
    assertEquals("cachesize", lastHit().get("&ea"));
    dismissRestartPrompt(); // the application reads the size when it starts

    tap(list, "Licences");
    assertEquals(LicenseActivity.class.getName(),
        shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }

  /** Patent pending ten times, then the version twice; an eleventh patent tap starts over. */
  @Test
  public void debugUnlockOpensTheDebugMenus() throws Exception {
    MainActivity main = MainScreen.start("ann@gmail.com");
    ListView list = MainScreen.openSettings(main);
    // Eleven taps overshoot the ten needed, so the two version taps after them do not unlock.
    for (int i = 0; i < 11; i++) tap(list, "patentpending");
    for (int i = 0; i < 2; i++) tap(list, "version");
    assertFalse(FocalCastApplication.debugMode);
    // Exactly ten patent taps followed by two version taps unlock; after the first version tap
    // debugMode is still false.
    for (int i = 0; i < 10; i++) tap(list, "patentpending");
    tap(list, "version");
    assertFalse(FocalCastApplication.debugMode);
    tap(list, "version");
    assertTrue(FocalCastApplication.debugMode);
    assertEquals("Version 1.1.3", ShadowToast.getTextOfLatestToast());

    // Rebuilds the menu so the debug items, visible only after the unlock, are read afresh.
    main.invalidateOptionsMenu();
    settle();
    for (int id : new int[] {R.id.debug_generate_presentation, R.id.debug_show_preference,
        R.id.debug_test_imageloader, R.id.debug_show_progressdialog, R.id.debug_show_prices,
        R.id.debug_bleeding_edge, R.id.debug_premium_toggle, R.id.debug_update_ui, R.id.debug_crash}) {
      assertTrue(((Toolbar) main.findViewById(R.id.toolbar_actionbar)).getMenu().findItem(id).isVisible());
    }

    // Settings' debug menu: premium toggled locally, the account refreshed with it, a test crash.
    shadowOf(main).clickMenuItem(R.id.debug_premium_toggle);
    // The premium flag is stored under the key held in R.string.val_is_premium.
    assertTrue(prefs().getBoolean(main.getString(R.string.val_is_premium), false));
    shadowOf(main).clickMenuItem(R.id.debug_update_ui);
    // Settings row 0 is the account row; getView builds it afresh so it shows the refreshed state.
    View account = list.getAdapter().getView(0, null, list);
    assertEquals("Premium User", text(account.findViewById(R.id.trial_or_premium)));
    assertEquals(View.GONE, account.findViewById(R.id.premium_purchase).getVisibility());
    // debug_crash must throw NullGuardException; reaching fail means the click returned normally.
    try {
      shadowOf(main).clickMenuItem(R.id.debug_crash);
      fail();
    } catch (NullGuardException expected) {
    }

    shadowOf(main).clickMenuItem(R.id.debug_test_imageloader);
    Dialog slides = ShadowDialog.getLatestDialog();
    assertTrue(slides instanceof ImageLoaderDialog);
    slides.findViewById(R.id.button).performClick(); // no presentation: nothing to show
    MainScreen.write("New.pdf"); // not converted yet: no slides
    slides.findViewById(R.id.button).performClick();
    assertTrue(slides.isShowing());
    shadowOf(main).clickMenuItem(R.id.debug_bleeding_edge);
    assertTrue(prefs().getBoolean("bleeding_edge_chromecast", false));

    shadowOf(main).clickMenuItem(R.id.debug_show_prices);
    Dialog credits = ShadowDialog.getLatestDialog();
    assertTrue(credits instanceof CreditsDebugDialog);
    // setzero then addone must leave 1 credit in the preference, in the signed-in user and in the
    // dialog label.
    credits.findViewById(R.id.button_setzero).performClick();
    credits.findViewById(R.id.button_addone).performClick();
    assertEquals(1, prefs().getInt("pref_conversion_credits", -1));
    assertEquals(1, main.getSignedInUser().getCredits());
    assertEquals("1 Credits", text(credits.findViewById(R.id.conversionTextView)));
    // The show-dialog button closes the credits dialog and opens the purchase dialog in its place.
    credits.findViewById(R.id.button_showdialog).performClick();
    assertFalse(credits.isShowing());
    assertTrue(ShadowDialog.getLatestDialog() instanceof PurchaseDialog);
  }

  /** Its button ends the process (System.exit), so the test only closes the restart prompt. */
  private static void dismissRestartPrompt() throws InterruptedException {
    // The latest dialog must be the restart prompt; it is dismissed directly, and settle lets the
    // dismissal finish.
    Dialog prompt = ShadowDialog.getLatestDialog();
    assertEquals("Restart FocalCast for this change to take effect.",
        text(prompt.findViewById(android.R.id.message)));
    prompt.dismiss();
    settle();
  }
}
