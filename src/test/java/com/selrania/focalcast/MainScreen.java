package com.selrania.focalcast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.android.vending.billing.InAppBillingServiceStandIn;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrania.focalcast.airplay.CastManager;
import com.selrania.focalcast.database.PresentationRecord;
import com.selrania.focalcast.database.PresentationStore;
import com.selrania.focalcast.dialog.CloudServiceDialog;
import com.selrania.focalcast.dialog.PurchaseDialog;
import com.selrania.focalcast.presentation.PresentationLoader;
import com.selrania.focalcast.presentation.PresentationManager;
import com.selrania.focalcast.utilities.BillingManager;
import com.selrania.focalcast.utilities.SlideImageDownloaderManager;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: starts MainActivity with the extras SplashThread passes, the billing stand-in bound
 * for the Play Store's billing intent and, when an account is given, that Google account on the
 * device and the connectivity probe answered here, so the app signs it in as it would; seeds the
 * presentation folder and store, ends the screen and reads the settings.
 */
public final class MainScreen {
  static InAppBillingServiceStandIn billing;
  private static HttpServer probe;
  /** The last started main screen's lifecycle (pause it while another activity is on top). */
  static ActivityController<MainActivity> controller;

  static Intent launchIntent() {
    return new Intent("activity", null, RuntimeEnvironment.getApplication(), MainActivity.class)
        .putExtra("intropresentation", false);
  }

  static MainActivity start(String account) throws Exception {
    // These singletons are static and outlive a test, so they are cleared before each start.
    BillingManager.instance = null;
    ReflectionHelpers.setStaticField(PurchaseDialog.class, "instance", null);
    ReflectionHelpers.setStaticField(CastManager.class, "instance", null);
    FocalCastApplication.debugMode = false;
    FocalCastApplication.retryCount = 0;
    billing = Start.registerBilling();
    if (account != null) {
      // The previous probe is stopped so only one answers.
      if (probe != null) probe.stop(0);
      probe = Start.probeServer();
      // The account is added before launch, so the app finds it when it starts.
      account(account);
    }
    MainActivity main = launch(launchIntent());
    PresentRun.idle(1000); // past the list's reload, a second after the screen resumes
    Start.settle();
    return main;
  }

  /** Starts MainActivity with this intent; the current presentation and the downloaders are static: cleared first. */
  static MainActivity launch(Intent intent) {
    // Static state is cleared first, or the last test's presentation and downloaders would carry
    // over.
    new PresentationManager().select(null);
    SlideImageDownloaderManager.getInstance().downloaders.clear();
    controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
    return controller.get();
  }

  /** Waits for slide rendering first (the app's crash handler ends the JVM on its exceptions), then ends the screen. */
  public static void stop() throws InterruptedException {
    // A marker queued behind the serial executor runs only after the renders queued before it. The
    // wait gives up after 60 s and goes on.
    CountDownLatch done = new CountDownLatch(1);
    AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
    done.await(60, TimeUnit.SECONDS);
    // Only a screen of this test's application is ended.
    if (controller != null && controller.get().getApplication() == RuntimeEnvironment.getApplication()) {
      controller.pause().stop().destroy(); // not a screen that an earlier test left
    }
    ImageLoader.getInstance().destroy(); // the next test's app sets it up again
  }

  /** Puts this Google account on the device. */
  static void account(String email) {
    // Type "com.google" makes it a Google account.
    shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(email, "com.google"));
  }

  /** Writes a PDF of this many blank pages. */
  static File pdf(File file, int pages) throws IOException {
    // try-with-resources closes the document even if saving fails.
    try (PDDocument pdf = new PDDocument()) {
      for (int i = 0; i < pages; i++) pdf.addPage(new PDPage());
      pdf.save(file);
    }
    return file;
  }

  static File write(String name) throws IOException {
    File file = new File(FocalCastApplication.getPresDir(), name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      // The content is the name itself, e.g. "notes" holds the 5 bytes "notes".
      out.write(name.getBytes());
    }
    return file;
  }

  /** A converted presentation in the folder and the store, 16:9 slide i in the image cache (grey-violet, its green 200 - 20 * i). */
  static PresentationRecord add(String name, boolean favourite, int slides) throws IOException {
    File file = write(name);
    PresentationStore store = new PresentationStore(RuntimeEnvironment.getApplication());
    store.open();
    // Stored as converted, with its slide count set, so the slides are read from the image cache
    // and not rendered.
    PresentationRecord item = store.insert(file.getPath(), true, favourite);
    item.numSlides = slides;
    item.presLoaded = true;
    store.update(item);
    PresentationLoader loader = new PresentationLoader(item, RuntimeEnvironment.getApplication());
    for (int i = 0; i < slides; i++) {
      Bitmap slide = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
      // Green falls by 20 per slide: slide 0 is 200, slide 3 is 140. It stays in range up to slide
      // 10.
      slide.eraseColor(Color.rgb(200, 200 - 20 * i, 200));
      ImageLoader.getInstance().getDiskCache().save("local://" + loader.buildTag(i), slide);
    }
    return item;
  }

  /** The texts of the view with this id in each child of the list, in order. */
  static String texts(ViewGroup list, int id) {
    List<String> texts = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      texts.add(text(list.getChildAt(i).findViewById(id)));
    }
    // Formatted by List.toString, e.g. "[a, b]".
    return texts.toString();
  }

  /** The cloud's user table, which the app's sign-in loads and saves. */
  static DynamoDBMapper users() {
    CognitoCachingCredentialsProvider credentials =
        new CognitoCachingCredentialsProvider(RuntimeEnvironment.getApplication(), "pool", Regions.US_EAST_1);
    // A Google login is set before refresh, so the credentials are fetched for a signed-in user.
    credentials.withLogins(Collections.singletonMap("accounts.google.com", "token"));
    credentials.refresh();
    return new DynamoDBMapper(new AmazonDynamoDBClient(credentials));
  }

  static SharedPreferences prefs() {
    return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
  }

  /** The last analytics hit the app sent. */
  static Map<String, String> lastHit() {
    Tracker tracker = FocalCastApplication.getTracker(TrackerType.APP_TRACKER);
    // Throws if no hit has been sent yet.
    return tracker.hits.get(tracker.hits.size() - 1);
  }

  /** Taps the view that opens the add dialog (the empty state or the add button), then this row of it. */
  static ListView chooseFrom(MainActivity main, int opener, int row) throws Exception {
    main.findViewById(opener).performClick();
    Start.settle();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog instanceof CloudServiceDialog);
    ListView rows = (ListView) dialog.findViewById(R.id.listView);
    // Passes the row's view along with its position.
    rows.performItemClick(rows.getChildAt(row), row, row);
    Start.settle();
    // A tap on a row must close the dialog.
    assertFalse(dialog.isShowing());
    return rows;
  }

  /** Taps this drawer item (0 saved, 1 present, 2 Drive, 3 Dropbox, 4 settings). */
  static void drawer(MainActivity main, int item) {
    ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, item, item);
  }

  /** Taps drawer item 4 and returns the settings list. */
  static ListView openSettings(MainActivity main) throws InterruptedException {
    // Item 4 is settings; settling lets the fragment swap complete before the list is looked up.
    drawer(main, 4);
    Start.settle();
    return (ListView) main.findViewById(android.R.id.list);
  }

  static String summary(ListView list, String key) {
    // A missing summary reads as "null".
    return String.valueOf(((Preference) list.getAdapter().getItem(position(list, key))).getSummary());
  }

  static void tap(ListView list, String key) {
    list.performItemClick(null, position(list, key), 0);
  }

  private static int position(ListView list, String key) {
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      Preference p = (Preference) list.getAdapter().getItem(i);
      // Matches either the key or the shown title.
      if (key.equals(p.getKey()) || key.equals(String.valueOf(p.getTitle()))) return i;
    }
    // Fails the test when no preference matches.
    throw new AssertionError("no preference " + key);
  }

  static String text(View view) {
    return ((TextView) view).getText().toString();
  }

  private MainScreen() {
  }
}
