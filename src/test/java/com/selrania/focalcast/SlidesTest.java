package com.selrania.focalcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrania.focalcast.cloud.User;
import com.selrania.focalcast.database.Presentation2;
import com.selrania.focalcast.dialog.PurchaseDialog;
import com.selrania.focalcast.presentation.PresentationLoader;
import com.selrania.focalcast.presentation.TaskCallback;
import com.selrania.focalcast.utilities.BillingManager;
import com.selrania.focalcast.utilities.SlideImageDownloaderManager;
import com.sun.net.httpserver.HttpServer;
import com.zamzar.ConversionServiceStandIn;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Presentations in the presentation folder become slide images: PDFs on the device, the rest through the conversion service. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlidesTest {
  private static final String ACCOUNT = "someone@gmail.com";
  private final Context app = RuntimeEnvironment.getApplication();
  private final File folder = app.getExternalFilesDir("pres");
  private HttpServer probe;
  private CountDownLatch signIn = new CountDownLatch(0);
  private ConversionServiceStandIn service;
  private ActivityController<MainActivity> controller;
  private MainActivity activity;

  @Before
  public void setUp() throws Exception {
    SlideImageDownloaderManager.getInstance().downloaders.clear(); // static: other test classes leave theirs
    probe = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    probe.createContext("/", x -> {
      try {
        signIn.await(); // the connectivity probe, first step of the sign-in, answers when the test lets it
      } catch (InterruptedException e) {
        throw new IllegalStateException(e);
      }
      x.getResponseHeaders().set("Content-Length", "0");
      x.sendResponseHeaders(204, -1);
      x.close();
    });
    probe.start();
    System.setProperty("focalcast.connectivity.url", "http://127.0.0.1:" + probe.getAddress().getPort() + "/generate_204");
    service = ConversionServiceStandIn.startLocal();
    System.setProperty("focalcast.zamzar.url", service.getUrl());
    shadowOf(AccountManager.get(app)).addAccount(new Account(ACCOUNT, "com.google"));
  }

  @After
  public void tearDown() {
    signIn.countDown();
    probe.stop(0);
    service.stop();
    SlideImageDownloaderManager.getInstance().downloaders.clear();
    ImageLoader.getInstance().destroy();
    ReflectionHelpers.setStaticField(PurchaseDialog.class, "instance", null);
    BillingManager.instance = null;
  }

  @Test
  public void pdfPagesAreRenderedIntoTheCacheAndWaitingSlidesServed() throws Exception {
    pdf("three.pdf", 3);
    launch();
    waitFor(() -> SlideImageDownloaderManager.getInstance().downloaders.containsKey("1"));
    boolean[] shown = new boolean[2];
    ImageView early = new ImageView(activity);
    // Asked for while the pages are still rendering: it waits in the queue.
    SlideImageDownloaderManager.getInstance().loadSlideImage(early, 1, loader(), done(shown, 0));
    waitFor(() -> shown[0]);
    Presentation2 row = row();
    assertEquals(3, row.numSlides);
    assertTrue(row.presLoaded);
    assertEquals(3, cachedSlides(row));
    assertNotNull(early.getDrawable());
    // Asked for once the slides exist: served at once.
    SlideImageDownloaderManager.getInstance().loadSlideImage(new ImageView(activity), 2, loader(), done(shown, 1));
    waitFor(() -> shown[1]);
    assertTrue(shown[1]);
  }

  @Test
  public void deletingAPresentationClearsItsSlidesFromTheCache() throws Exception {
    pdf("two.pdf", 2);
    launch();
    waitFor(() -> row().presLoaded);
    Presentation2 row = row();
    assertEquals(2, cachedSlides(row));
    RecyclerView grid = find(activity.getWindow().getDecorView(), RecyclerView.class);
    grid.getChildAt(0).performLongClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    waitFor(() -> cachedSlides(row) == 0);
    assertEquals(0, cachedSlides(row));
  }

  @Test
  public void pptxIsConvertedByTheServiceSpendingACredit() throws Exception {
    signIn = new CountDownLatch(1);
    launch();
    pptx("two.pptx", 2);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list shows the new file
    assertEquals(0, row().numSlides);
    signIn.countDown(); // the conversion waits for the sign-in to end
    waitFor(() -> row().numSlides == 2);
    assertEquals(2, cachedSlides(row()));
    User user = activity.getSignedInUser();
    assertEquals(user.getCreditsGiven() - 1, user.getCredits());
    assertEquals(1, user.getTrialProgress());
  }

  @Test
  public void conversionsDeferredUntilSignInEachRunOnce() throws Exception {
    signIn = new CountDownLatch(1);
    launch();
    pptx("a.pptx", 2);
    pptx("b.pptx", 3);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    signIn.countDown();
    waitFor(() -> slideCount() == 5);
    controller.pause().resume(); // the client reconnects
    for (int i = 0; i < 2; i++) {
      Thread.sleep(1000);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(5, slideCount());
    User user = activity.getSignedInUser();
    assertEquals(user.getCreditsGiven() - 2, user.getCredits());
    assertEquals(2, user.getTrialProgress());
  }

  @Test
  public void outOfCreditsPastTheTrialOpensThePurchaseDialogInsteadOfConverting() throws Exception {
    storeUser(0, 3, false);
    pptx("two.pptx", 2);
    launch();
    waitFor(() -> ShadowDialog.getLatestDialog() instanceof PurchaseDialog);
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    assertEquals(0, row().numSlides);
    assertEquals(0, cachedSlides(row()));
    assertEquals(0, activity.getSignedInUser().getCredits());
  }

  @Test
  public void withoutCreditsATrialUserConvertsFree() throws Exception {
    storeUser(0, 2, false);
    pptx("trial.pptx", 1);
    launch();
    waitFor(() -> row().numSlides == 1);
    assertEquals(1, cachedSlides(row()));
    assertEquals(3, activity.getSignedInUser().getTrialProgress());
    assertEquals(0, activity.getSignedInUser().getCredits());
  }

  @Test
  public void aPremiumUserConvertsWithoutCreditsPastTheTrial() throws Exception {
    storeUser(0, 3, true);
    pptx("premium.pptx", 1);
    launch();
    waitFor(() -> row().numSlides == 1);
    assertEquals(1, cachedSlides(row()));
    assertEquals(0, activity.getSignedInUser().getCredits());
  }

  @Test
  public void aFailedConversionRefundsTheCreditAndShowsTheNotice() throws Exception {
    storeUser(2, 0, false);
    try (FileOutputStream out = new FileOutputStream(new File(folder, "old.ppt"))) {
      out.write("not a slide show".getBytes());
    }
    launch();
    waitFor(() -> shows(activity.getWindow().getDecorView(), "Presentation Conversion Failed"));
    assertTrue(shows(activity.getWindow().getDecorView(), "Presentation Conversion Failed"));
    assertEquals(2, activity.getSignedInUser().getCredits());
    assertEquals(0, row().numSlides);
  }

  @Test
  public void withoutANetworkTheNoticeShowsAndNothingIsConverted() throws Exception {
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    pptx("two.pptx", 2);
    launch();
    waitFor(() -> shows(activity.getWindow().getDecorView(), "No network detected"));
    assertTrue(shows(activity.getWindow().getDecorView(), "No network detected"));
    assertEquals(0, cachedSlides(row()));
    assertFalse(row().presLoaded);
  }

  private void launch() throws Exception {
    Intent intent = new Intent("activity", null, app, MainActivity.class).putExtra("intropresentation", false);
    controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
    activity = controller.get();
  }

  private void pdf(String name, int pages) throws Exception {
    try (PDDocument document = new PDDocument()) {
      for (int i = 0; i < pages; i++) document.addPage(new PDPage());
      document.save(new File(folder, name));
    }
  }

  private void pptx(String name, int slides) throws Exception {
    try (XMLSlideShow show = new XMLSlideShow(); FileOutputStream out = new FileOutputStream(new File(folder, name))) {
      for (int i = 0; i < slides; i++) show.createSlide().createTextBox().setText("Slide " + (i + 1));
      show.write(out);
    }
  }

  /** The user's record in the cloud table, which the app's sign-in loads. */
  private void storeUser(int credits, int trialProgress, boolean premium) {
    User user = new User();
    user.setEmail(ACCOUNT);
    user.setCredits(credits);
    user.setCreditsGiven(3);
    user.setTrialProgress(trialProgress);
    user.setPremium(premium);
    CognitoCachingCredentialsProvider credentials = new CognitoCachingCredentialsProvider(app, "pool", Regions.US_EAST_1);
    credentials.withLogins(Collections.singletonMap("accounts.google.com", "token"));
    credentials.refresh();
    new DynamoDBMapper(new AmazonDynamoDBClient(credentials)).save(user);
  }

  private Presentation2 row() {
    return activity.getPresentationCache().getAll().get(0);
  }

  private int slideCount() {
    int count = 0;
    for (Presentation2 row : activity.getPresentationCache().getAll()) count += row.numSlides;
    return count;
  }

  private PresentationLoader loader() {
    return new PresentationLoader(row(), activity);
  }

  private int cachedSlides(Presentation2 row) {
    int cached = 0;
    for (int i = 0; i < 4; i++) {
      File slide = ImageLoader.getInstance().getDiskCache().get("local://" + new PresentationLoader(row, activity).buildTag(i));
      if (slide != null && slide.exists()) cached++;
    }
    return cached;
  }

  private static TaskCallback done(boolean[] shown, int index) {
    return new TaskCallback() {
      @Override public void execute() {}
      @Override public void onComplete() { shown[index] = true; }
    };
  }

  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
  }

  private static boolean shows(View view, String text) {
    if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view.isShown();
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
    }
    return false;
  }

  private static <T extends View> T find(View view, Class<T> type) {
    if (type.isInstance(view)) return type.cast(view);
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        T found = find(((ViewGroup) view).getChildAt(i), type);
        if (found != null) return found;
      }
    }
    return null;
  }
}
