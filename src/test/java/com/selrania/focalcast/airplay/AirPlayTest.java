package com.selrania.focalcast.airplay;

import static com.selrania.focalcast.Start.await;
import static com.selrania.focalcast.Start.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.support.v7.app.MediaRouteButton;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import airplay.receiver.AirPlayReceiver;

import com.amazonaws.util.IOUtils;
import com.selrania.focalcast.MainActivity;
import com.selrania.focalcast.MainScreen;
import com.selrania.focalcast.PresentRun;
import com.selrania.focalcast.R;
import com.selrania.focalcast.Start;
import com.selrania.focalcast.airplay.dialog.RouteChooserDialog;
import com.selrania.focalcast.dialog.AirPlayWarningDialog;
import com.selrania.focalcast.fragments.GivePresentationFragment;
import com.selrania.focalcast.presentation.PresentationManager;

import java.net.InetAddress;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * AirPlay from the present screen to the receiver stand-in, found over mDNS on this machine's
 * focalcast.mdns.address: the chooser lists it, a tap connects and keeps it showing the current slide,
 * a tap on the connected row stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class AirPlayTest {
  InetAddress host;
  MainActivity activity;
  GivePresentationFragment present;
  AirPlayReceiver receiver;
  CastManager manager;
  ListView list;

  @Before
  public void stopEarlierManager() throws Exception {
    // A manager left by an earlier test in this JVM holds that test's activity.
    manager = CastManager.instance;
    // Receiver and activity are still null at this point, so stopAll only stops that manager and
    // closes its discovery.
    stopAll();
    // Cleared so that a test which never opens the chooser does not stop the same manager again in
    // @After.
    manager = null;
  }

  @After
  public void stopAll() throws Exception {
    if (manager != null) {
      manager.connectedServiceName = null;
      manager.stop();
      // Discovery may never have started, so mdns can be null.
      if (manager.mdns != null) manager.mdns.close();
    }
    if (receiver != null) receiver.end();
    receiver = null;
    if (activity != null) MainScreen.stop();
  }

  /** Starts the main screen as SplashThread does and presents a deck of this many slides from the image cache. */
  void present(int slides) throws Exception {
    activity = PresentRun.start(slides).get();
    present = PresentRun.give(activity);
  }

  /** Opens the chooser from the cast button (the first time, the receiver appears then) and waits until it lists the receiver, resolved. */
  void choose() throws Exception {
    Start.find(activity.getWindow().getDecorView(), MediaRouteButton.class).performClick();
    settle();
    Dialog chooser = ShadowDialog.getLatestDialog();
    assertTrue(chooser instanceof RouteChooserDialog);
    list = chooser.findViewById(R.id.airplay_list);
    // Read after the button click, because the chooser is what starts the manager.
    manager = CastManager.instance;
    // The receiver begins only once per test, after the chooser is open. Later calls reuse it, so
    // reopening the chooser does not announce a second one.
    if (receiver == null) {
      host = InetAddress.getByName(System.getProperty("focalcast.mdns.address"));
      receiver = new AirPlayReceiver("Living Room", host);
      receiver.begin();
    }
    // A service is listed before it is resolved, and only a resolved one has URLs. Waiting for
    // both keeps a tap from landing on a row that cannot connect.
    await(() -> list.getAdapter().getCount() == 1 && ((javax.jmdns.ServiceInfo) list.getAdapter().getItem(0)).getURLs().length > 0);
  }

  String row(int id) {
    // Always row 0. A null convertView builds a fresh row from the adapter's current state.
    return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
  }

  /** Connects with the warning already turned off, and waits for the first slide on the receiver. */
  void connect(int slides) throws Exception {
    // A stored true is what ticking the box saves (see connectShows...), so the warning stays away
    // for this connect.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putBoolean("show_airplay_warning", true).commit();
    present(slides);
    choose();
    list.performItemClick(null, 0, 0);
    settle();
    // The tap went straight to connecting, with no warning dialog.
    assertFalse(ShadowDialog.getLatestDialog() instanceof AirPlayWarningDialog);
    await(() -> Arrays.equals(PresentRun.slide(0), receiver.shown));
  }

  @Test
  public void receiverIsListedWhileAnnouncedAndItsConnectionEndsWhenItGoes() throws Exception {
    connect(2);
    WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
    // Exactly one Wi-Fi lock is held while connected. It must drop to 0 after stop at the end.
    assertEquals(1, shadowOf(wifi).getActiveLockCount());
    assertEquals(host, manager.mdns.getInetAddress());
    // Reopened while connected, the same row now offers to disconnect instead of showing
    // "AirPlay".
    choose();
    assertEquals("Living Room", row(android.R.id.text1));
    assertEquals("Disconnect", row(android.R.id.text2));

    receiver.end();
    receiver = null;
    // Discovery hears of it on its own thread; the shown list changes only on the main thread, where
    // the ListView is told of the change.
    for (long stop = System.currentTimeMillis() + 30000; !manager.services.isEmpty() && System.currentTimeMillis() < stop; ) {
      Thread.sleep(20);
    }
    Thread.sleep(200);
    // The services map is already empty, yet the row stays until the main thread runs.
    assertEquals(1, list.getAdapter().getCount());
    await(() -> list.getAdapter().getCount() == 0);
    assertFalse(manager.isConnected());
    // Stopping releases the Wi-Fi lock taken on connect.
    manager.stop();
    assertEquals(0, shadowOf(wifi).getActiveLockCount());
  }

  @Test
  public void connectShowsPlaceholderThenCurrentSlideAndCachesTheNext() throws Exception {
    present(3);
    choose();
    assertEquals("AirPlay", row(android.R.id.text2));
    list.performItemClick(null, 0, 0);
    settle();
    // The warning comes up; ticked, it stays away next time.
    Dialog warning = ShadowDialog.getLatestDialog();
    assertTrue(warning instanceof AirPlayWarningDialog);
    ((CheckBox) warning.findViewById(R.id.checkBox)).setChecked(true);
    warning.findViewById(R.id.button).performClick();
    assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("show_airplay_warning", false));

    // The placeholder is cached under the String hashCode of its asset path.
    String placeholder = "images/airplay_no_presentation_image.jpg";
    await(() -> Arrays.equals(PresentRun.slide(0), receiver.shown));
    assertArrayEquals(IOUtils.toByteArray(activity.getAssets().open(placeholder)),
        receiver.cached.get(String.valueOf(placeholder.hashCode())));
    // The slide was unknown to the receiver (412), so it was uploaded with cacheOnly and shown.
    assertArrayEquals(PresentRun.slide(0), receiver.cached.get(PresentationManager.getCurrent().buildTag(0)));

    // Turning to slide 1 shows it and also caches slide 2 ahead, both keyed by buildTag.
    present.viewPager.setCurrentItem(1);
    await(() -> Arrays.equals(PresentRun.slide(1), receiver.shown));
    await(() -> Arrays.equals(PresentRun.slide(2), receiver.cached.get(PresentationManager.getCurrent().buildTag(2))));
    assertEquals(PresentationManager.getCurrent().buildTag(1), receiver.shownKey);
    present.viewPager.setCurrentItem(2);
    await(() -> Arrays.equals(PresentRun.slide(2), receiver.shown));
  }

  @Test
  public void tappingTheConnectedReceiverStopsItAndResetsTheSession() throws Exception {
    connect(2);
    choose();
    list.performItemClick(null, 0, 0);
    // One tap on the connected row sends exactly one stop.
    await(() -> receiver.stops == 1);
    assertNull(receiver.shown);
    assertFalse(manager.isConnected());
    // The cached keys are cleared, so a later session uploads its slides again.
    assertTrue(manager.cacheSender.cachedKeys.isEmpty());
  }
}
