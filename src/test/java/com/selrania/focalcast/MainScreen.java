package com.selrania.focalcast;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.android.vending.billing.InAppBillingServiceStandIn;
import com.google.android.gms.analytics.v;
import com.selrania.focalcast.airplay.CastManager;
import com.selrania.focalcast.dialog.PurchaseDialog;
import com.selrania.focalcast.utilities.BillingManager;
import com.sun.net.httpserver.HttpServer;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: starts MainActivity with the extras SplashThread passes, the billing stand-in bound
 * for the Play Store's billing intent and, when an account is given, that Google account on the
 * device and the connectivity probe answered here, so the app signs it in as it would.
 */
final class MainScreen {
  static InAppBillingServiceStandIn billing;
  private static HttpServer probe;
  /** The last started main screen's lifecycle (pause it while another activity is on top). */
  static ActivityController<MainActivity> controller;

  static MainActivity start(String account) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    BillingManager.instance = null;
    Field dialog = PurchaseDialog.class.getDeclaredField("instance");
    dialog.setAccessible(true);
    dialog.set(null, null);
    Field cast = CastManager.class.getDeclaredField("instance");
    cast.setAccessible(true);
    cast.set(null, null);
    FocalCastApplication.debugMode = false;
    FocalCastApplication.retryCount = 0;
    billing = new InAppBillingServiceStandIn(app);
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
        new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
        new ComponentName("com.android.vending", "InAppBillingService"), billing);
    if (account != null) {
      if (probe == null) {
        probe = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        probe.createContext("/", x -> {
          x.getResponseHeaders().add("Content-Length", "0");
          x.sendResponseHeaders(204, -1);
          x.close();
        });
        probe.start();
      }
      System.setProperty("focalcast.connectivity.url", "http://127.0.0.1:" + probe.getAddress().getPort() + "/");
      shadowOf(AccountManager.get(app)).addAccount(new Account(account, "com.google"));
    }
    Intent intent = new Intent("activity", null, app, MainActivity.class).putExtra("intropresentation", false);
    controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
    MainActivity main = controller.get();
    settle();
    return main;
  }

  /** Runs the main looper, frames included, while background work finishes. */
  static void settle() throws InterruptedException {
    for (int i = 0; i < 12; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      Thread.sleep(40);
    }
  }

  static SharedPreferences prefs() {
    return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
  }

  /** The last analytics hit the app sent. */
  static Map<String, String> lastHit() {
    v tracker = FocalCastApplication.getTracker(TrackerType.APP_TRACKER);
    return tracker.hits.get(tracker.hits.size() - 1);
  }

  /** Taps drawer item 4 and returns the settings list. */
  static ListView openSettings(MainActivity main) throws InterruptedException {
    ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 4, 4);
    settle();
    return (ListView) main.findViewById(android.R.id.list);
  }

  static String summary(ListView list, String key) {
    return String.valueOf(((Preference) list.getAdapter().getItem(position(list, key))).getSummary());
  }

  static void tap(ListView list, String key) {
    list.performItemClick(null, position(list, key), 0);
  }

  private static int position(ListView list, String key) {
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      Preference p = (Preference) list.getAdapter().getItem(i);
      if (key.equals(p.getKey()) || key.equals(String.valueOf(p.getTitle()))) return i;
    }
    throw new AssertionError("no preference " + key);
  }

  static String text(View view) {
    return ((TextView) view).getText().toString();
  }

  private MainScreen() {
  }
}
