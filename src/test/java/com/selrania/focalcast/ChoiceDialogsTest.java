package com.selrania.focalcast;

import static com.selrania.focalcast.MainScreen.prefs;
import static com.selrania.focalcast.MainScreen.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.ListView;
import com.selrania.focalcast.airplay.CastManager;
import com.selrania.focalcast.dialog.AirPlayWarningDialog;
import com.selrania.focalcast.dialog.RatingDialog;
import javax.jmdns.ServiceInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChoiceDialogsTest {

  /** Asked once, after a presentation shown on a wireless display; rate opens the store page. */
  @Test
  public void ratingDialogIsAskedOnceAndRates() throws Exception {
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

    MainScreen.start(null);
    for (Dialog shown : ShadowDialog.getShownDialogs()) assertTrue(shown == rating || !(shown instanceof RatingDialog));
  }

  /** Connecting to an AirPlay receiver warns until the warning's "don't show" box is kept. */
  @Test
  public void airPlayWarningKeepsItsChoice() throws Exception {
    MainActivity main = MainScreen.start(null);
    ServiceInfo receiver = ServiceInfo.create("_airplay._tcp.local.", "Living Room", 7000, "");
    CastManager.getInstance(main).services.put(receiver.getKey(), receiver);

    connect(main);
    Dialog warning = ShadowDialog.getLatestDialog();
    assertTrue(warning instanceof AirPlayWarningDialog);
    ((CheckBox) warning.findViewById(R.id.checkBox)).setChecked(true);
    warning.findViewById(R.id.button).performClick();
    assertFalse(warning.isShowing());
    assertTrue(prefs().getBoolean("show_airplay_warning", false));

    connect(main); // the connected receiver's row disconnects
    assertNull(CastManager.getInstance(main).connectedServiceName);
    CastManager.getInstance(main).services.put(receiver.getKey(), receiver); // found again
    connect(main);
    assertFalse(ShadowDialog.getLatestDialog() instanceof AirPlayWarningDialog);
    connect(main);
  }

  /** Opens the cast button's chooser and taps its AirPlay receiver. */
  private static void connect(MainActivity main) throws InterruptedException {
    MenuItemCompat.getActionView(((Toolbar) main.findViewById(R.id.toolbar_actionbar)).getMenu()
        .findItem(R.id.main_menu_media_route)).performClick();
    settle();
    ListView receivers = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.airplay_list);
    receivers.performItemClick(receivers.getAdapter().getView(0, null, receivers), 0, 0);
    settle();
  }
}
