package com.selrania.focalcast;

import static com.selrania.focalcast.MainScreen.prefs;
import static com.selrania.focalcast.MainScreen.settle;
import static com.selrania.focalcast.MainScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.selrania.focalcast.dialog.CreditsDebugDialog;
import com.selrania.focalcast.dialog.ImageLoaderDialog;
import com.selrania.focalcast.dialog.PurchaseDialog;
import com.selrania.focalcast.dialog.ShowPreferenceDialog;
import com.selrania.focalcast.pdf.NullGuardException;
import java.util.Map;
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
    assertEquals("The navigation drawer is locked closed", MainScreen.preference(list, "navlock").getSummary());
    assertEquals("Short", MainScreen.preference(list, "transition_length").getSummary());
    assertEquals("200", MainScreen.preference(list, "cachesize").getSummary());
    assertEquals("1.1.3 (1)", MainScreen.preference(list, "version").getSummary());
    assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, main.drawerLayout.getDrawerLockMode(Gravity.START));

    System.gc(); // preferences hold their change listeners weakly
    tap(list, "navlock");
    assertEquals("Swipe from the edge to open the navigation drawer",
        MainScreen.preference(list, "navlock").getSummary());
    assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, main.drawerLayout.getDrawerLockMode(Gravity.START));
    Map<String, String> hit = MainScreen.lastHit();
    assertEquals("navlock", hit.get("&ea"));
    assertEquals("false", hit.get("&el"));
    dismissRestartPrompt();

    tap(list, "shownext");
    assertFalse(prefs().getBoolean("shownext", true)); // the key the slide gallery reads
    assertEquals("The gallery scrolls the current slide to its edge",
        MainScreen.preference(list, "shownext").getSummary());

    tap(list, "transition_length");
    settle(); // a list choice dismisses its dialog through the shown window
    ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
    settle();
    assertEquals("Long", MainScreen.preference(list, "transition_length").getSummary());
    assertEquals("1000", prefs().getString("transition_length", null));
    dismissRestartPrompt();

    tap(list, "cachesize");
    AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
    ((EditText) edit.findViewById(android.R.id.edit)).setText("50");
    edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    settle();
    assertEquals("50", MainScreen.preference(list, "cachesize").getSummary());
    assertEquals("cachesize", MainScreen.lastHit().get("&ea"));
    // FocalCastApplication reads the size when the app starts, so the change offers a restart.
    dismissRestartPrompt();

    tap(list, "Licences");
    assertEquals(LicenseActivity.class.getName(),
        shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }

  /** Patent pending ten times, then the version twice; any other order unlocks nothing. */
  @Test
  public void debugUnlockOpensTheDebugMenus() throws Exception {
    MainActivity main = MainScreen.start("ann@gmail.com");
    ListView list = MainScreen.openSettings(main);
    for (int i = 0; i < 11; i++) tap(list, "patentpending"); // the eleventh starts the count again
    for (int i = 0; i < 2; i++) tap(list, "version");
    assertFalse(FocalCastApplication.debugMode);

    for (int i = 0; i < 10; i++) tap(list, "patentpending");
    tap(list, "version");
    assertFalse(FocalCastApplication.debugMode);
    tap(list, "version");
    assertTrue(FocalCastApplication.debugMode);
    assertEquals("Version 1.1.3", ShadowToast.getTextOfLatestToast());

    main.invalidateOptionsMenu();
    settle();
    Menu menu = ((Toolbar) main.findViewById(R.id.toolbar_actionbar)).getMenu();
    for (int id : new int[] {R.id.debug_generate_presentation, R.id.debug_show_preference,
        R.id.debug_test_imageloader, R.id.debug_show_progressdialog, R.id.debug_show_prices,
        R.id.debug_bleeding_edge, R.id.debug_premium_toggle, R.id.debug_update_ui, R.id.debug_crash}) {
      assertTrue(menu.findItem(id).isVisible());
    }

    // Settings' debug menu: premium toggled locally, then the account refreshed with it.
    shadowOf(main).clickMenuItem(R.id.debug_premium_toggle);
    assertTrue(prefs().getBoolean(main.getString(R.string.val_is_premium), false));
    shadowOf(main).clickMenuItem(R.id.debug_update_ui);
    View account = list.getAdapter().getView(0, null, list);
    assertNotNull(MainScreen.text(account, "Premium User"));
    assertEquals(View.GONE, account.findViewById(R.id.premium_purchase).getVisibility());
    try {
      shadowOf(main).clickMenuItem(R.id.debug_crash);
      fail();
    } catch (NullGuardException expected) {
    }

    // The main debug menu.
    shadowOf(main).clickMenuItem(R.id.debug_generate_presentation);
    assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.numberPicker1));
    shadowOf(main).clickMenuItem(R.id.debug_show_preference);
    assertTrue(ShadowDialog.getLatestDialog() instanceof ShowPreferenceDialog);
    shadowOf(main).clickMenuItem(R.id.debug_test_imageloader);
    assertTrue(ShadowDialog.getLatestDialog() instanceof ImageLoaderDialog);
    shadowOf(main).clickMenuItem(R.id.debug_show_progressdialog);
    assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    shadowOf(main).clickMenuItem(R.id.debug_bleeding_edge);
    assertTrue(prefs().getBoolean("bleeding_edge_chromecast", false));
    assertEquals("Bleeding Edge is on", ShadowToast.getTextOfLatestToast());

    shadowOf(main).clickMenuItem(R.id.debug_show_prices);
    Dialog credits = ShadowDialog.getLatestDialog();
    assertTrue(credits instanceof CreditsDebugDialog);
    credits.findViewById(R.id.button_setzero).performClick();
    credits.findViewById(R.id.button_addone).performClick();
    assertEquals(1, prefs().getInt("pref_conversion_credits", -1));
    assertEquals(1, main.getSignedInUser().getCredits());
    assertEquals("1 Credits", ((TextView) credits.findViewById(R.id.conversionTextView)).getText().toString());
    credits.findViewById(R.id.button_showdialog).performClick();
    settle();
    assertFalse(credits.isShowing());
    assertTrue(ShadowDialog.getLatestDialog() instanceof PurchaseDialog);
  }

  /** The restart prompt's button ends the process (System.exit), so the test only closes it. */
  private static void dismissRestartPrompt() throws InterruptedException {
    Dialog prompt = ShadowDialog.getLatestDialog();
    assertEquals("Restart FocalCast for this change to take effect.",
        ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
    prompt.dismiss();
    settle();
  }
}
