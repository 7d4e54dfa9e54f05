package com.selrania.focalcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrania.focalcast.cloud.User;
import com.selrania.focalcast.database.PresentationRecord;
import com.selrania.focalcast.dialog.PurchaseDialog;
import com.selrania.focalcast.presentation.PresentationLoader;
import com.selrania.focalcast.presentation.TaskCallback;
import com.selrania.focalcast.utilities.BillingManager;
import com.selrania.focalcast.utilities.SlideImageDownloaderManager;
import com.sun.net.httpserver.HttpServer;
import com.zamzar.ConversionServiceStandIn;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Stream;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
  /**
   * The folder the app scans for presentations; tests write their PDFs and slide shows here before
   * or after launch.
   */
  private final File folder = app.getExternalFilesDir("pres");
  private HttpServer probe;
  /**
   * A count of zero makes await return at once, so the probe answers at once unless a test sets a
   * new latch of one before launching; the handler reads the field on every request, so the swap
   * takes effect.
   */
  private CountDownLatch signIn = new CountDownLatch(0);
  private ConversionServiceStandIn service;
  private ActivityController<MainActivity> controller;
  private MainActivity activity;

  @Before
  public void setUp() throws Exception {
    // Port 0 lets the system choose a free port, which is read back when the URL is built.
    probe = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    probe.createContext("/", x -> {
      try {
        signIn.await(); // the connectivity probe, first step of the sign-in, answers when the test lets it
      } catch (InterruptedException e) {
        throw new IllegalStateException(e);
      }
      x.getResponseHeaders().set("Content-Length", "0");
      // 204 with a length of -1 sends no body.
      x.sendResponseHeaders(204, -1);
      x.close();
    });
    probe.start();
    // The "/" context matches every path, so the "/generate_204" path here reaches the handler
    // above.
    System.setProperty("focalcast.connectivity.url", "http://127.0.0.1:" + probe.getAddress().getPort() + "/generate_204");
    service = ConversionServiceStandIn.startLocal();
    System.setProperty("focalcast.zamzar.url", service.getUrl());
    MainScreen.account(ACCOUNT);
  }

  @After
  public void tearDown() throws Exception {
    // Releases any handler thread still blocked on the latch before the server is stopped.
    signIn.countDown();
    MainScreen.stop();
    probe.stop(0);
    service.stop();
    // The static dialog instance is reset by reflection so a later test does not see this test's
    // purchase dialog.
    ReflectionHelpers.setStaticField(PurchaseDialog.class, "instance", null);
    BillingManager.instance = null;
  }

  @Test
  public void pdfPagesAreRenderedIntoTheCacheAndWaitingSlidesServed() throws Exception {
    MainScreen.pdf(new File(folder, "three.pdf"), 3);
    launch();
    // Waits until the manager holds a downloader under key "1", so the request below arrives while
    // rendering is still under way.
    Start.await(() -> SlideImageDownloaderManager.getInstance().downloaders.containsKey("1"));
    boolean[] shown = new boolean[2];
    ImageView early = new ImageView(activity);
    // Asked for while the pages are still rendering: it waits in the queue.
    SlideImageDownloaderManager.getInstance().loadSlideImage(early, 1, loader(), done(shown, 0));
    Start.await(() -> shown[0]);
    PresentationRecord row = row();
    assertEquals(3, row.numSlides);
    assertTrue(row.presLoaded);
    // cachedSlides looks at indices 0 to 3, so 3 means exactly the three pages and no fourth.
    assertEquals(3, cachedSlides(row));
    assertNotNull(early.getDrawable());
    // Asked for once the slides exist: served at once.
    SlideImageDownloaderManager.getInstance().loadSlideImage(new ImageView(activity), 2, loader(), done(shown, 1));
    Start.await(() -> shown[1]);
    assertTrue(shown[1]);
  }

  @Test
  public void aPdfThatCannotBeReadIsLeftClosed() throws Exception {
    File broken = new File(folder, "broken.pdf");
    // A PDF header followed by nothing readable.
    Files.write(broken.toPath(), "%PDF-1.4 no more".getBytes());
    launch();
    // The record is marked loaded even though its pages could not be rendered.
    Start.await(() -> row().presLoaded);
    // no descriptor of this process still points at the file
    Path file = broken.toPath().toRealPath();
    // Lists this process's open descriptors through Linux /proc; a descriptor closed between
    // listing and reading throws, which counts as no match.
    try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
      assertFalse(fds.anyMatch(fd -> {
        try {
          return Files.readSymbolicLink(fd).equals(file);
        } catch (IOException gone) {
          return false;
        }
      }));
    }
  }

  @Test
  public void deletingAPresentationClearsItsSlidesFromTheCache() throws Exception {
    MainScreen.pdf(new File(folder, "two.pdf"), 2);
    launch();
    Start.await(() -> row().presLoaded);
    PresentRun.idle(1000); // the list's reload, a second after the screen resumes, comes before the delete thread
    PresentationRecord row = row();
    assertEquals(2, cachedSlides(row));
    RecyclerView grid = Start.find(activity.getWindow().getDecorView(), RecyclerView.class);
    // A long press on the first item followed by the positive button deletes that presentation.
    grid.getChildAt(0).performLongClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    Start.await(() -> cachedSlides(row) == 0);
    assertEquals(0, cachedSlides(row));
  }

  @Test
  public void pptxIsConvertedByTheServiceSpendingACredit() throws Exception {
    // Holds the connectivity check, so sign-in cannot finish until the latch is counted down.
    signIn = new CountDownLatch(1);
    launch();
    pptx("two.pptx", 2);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list shows the new file
    assertEquals(0, row().numSlides);
    signIn.countDown(); // the conversion waits for the sign-in to end
    Start.await(() -> row().numSlides == 2);
    assertEquals(2, cachedSlides(row()));
    User user = activity.getSignedInUser();
    // One conversion spends one credit and advances trial progress from 0 to 1.
    assertEquals(user.getCreditsGiven() - 1, user.getCredits());
    assertEquals(1, user.getTrialProgress());
  }

  @Test
  public void conversionsDeferredUntilSignInEachRunOnce() throws Exception {
    signIn = new CountDownLatch(1);
    launch();
    pptx("a.pptx", 2);
    // Two and three slides, so every slide converted once gives 5.
    pptx("b.pptx", 3);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    signIn.countDown();
    Start.await(() -> slideCount() == 5);
    controller.pause().resume(); // the client reconnects
    // Two rounds of a one-second wait plus a main-looper run give any repeated conversion time to
    // show up; the count stays 5 and exactly 2 credits are spent, not 4.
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
    // No credits with trial progress 3: the next test shows progress 2 still converts free and
    // rises to 3, so 3 is past the trial and the purchase dialog opens.
    storeUser(0, 3, false);
    pptx("two.pptx", 2);
    launch();
    Start.await(() -> ShadowDialog.getLatestDialog() instanceof PurchaseDialog);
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
    Start.await(() -> row().numSlides == 1);
    assertEquals(1, cachedSlides(row()));
    assertEquals(3, activity.getSignedInUser().getTrialProgress());
    assertEquals(0, activity.getSignedInUser().getCredits());
  }

  @Test
  public void aPremiumUserConvertsWithoutCreditsPastTheTrial() throws Exception {
    storeUser(0, 3, true);
    pptx("premium.pptx", 1);
    launch();
    Start.await(() -> row().numSlides == 1);
    assertEquals(1, cachedSlides(row()));
    assertEquals(0, activity.getSignedInUser().getCredits());
  }

  @Test
  public void aFailedConversionRefundsTheCreditAndShowsTheNotice() throws Exception {
    // Two credits and a .ppt file that is not a slide show; the failed conversion gives the spent
    // credit back, so the balance stays 2.
    storeUser(2, 0, false);
    try (FileOutputStream out = new FileOutputStream(new File(folder, "old.ppt"))) {
      out.write("not a slide show".getBytes());
    }
    launch();
    Start.await(() -> Start.withText(activity.getWindow().getDecorView(), "Presentation Conversion Failed") != null);
    assertEquals(2, activity.getSignedInUser().getCredits());
    assertEquals(0, row().numSlides);
  }

  @Test
  public void withoutANetworkTheNoticeShowsAndNothingIsConverted() throws Exception {
    // With no active network the conversion stops before reaching the service, so no slides are
    // cached and the record stays not loaded.
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    pptx("two.pptx", 2);
    launch();
    Start.await(() -> Start.withText(activity.getWindow().getDecorView(), "Presentation Conversion Failed : No network detected") != null);
    assertEquals(0, cachedSlides(row()));
    assertFalse(row().presLoaded);
  }

  private void launch() throws Exception {
    activity = MainScreen.launch(MainScreen.launchIntent());
    // The controller is kept so a test can pause and resume the activity.
    controller = MainScreen.controller;
  }

  /**
   * Writes a .pptx with the given number of slides, each holding a "Slide n" text box.
   */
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
    // Every stored user has been given 3 credits, whatever the current balance.
    user.setCreditsGiven(3);
    user.setTrialProgress(trialProgress);
    user.setPremium(premium);
    MainScreen.users().save(user);
  }

  private PresentationRecord row() {
    // Most tests put exactly one file in the folder, so the first cached record is that file.
    return activity.getPresentationCache().getAll().get(0);
  }

  /**
   * Sums the slide counts over every cached record, for tests with more than one file.
   */
  private int slideCount() {
    int count = 0;
    for (PresentationRecord row : activity.getPresentationCache().getAll()) count += row.numSlides;
    return count;
  }

  private PresentationLoader loader() {
    return new PresentationLoader(row(), activity);
  }

  /**
   * Counts which of the first four slide images are cached and present on disk, so the result is
   * at most 4.
   */
  private int cachedSlides(PresentationRecord row) {
    int cached = 0;
    for (int i = 0; i < 4; i++) {
      File slide = ImageLoader.getInstance().getDiskCache().get("local://" + new PresentationLoader(row, activity).buildTag(i));
      if (slide != null && slide.exists()) cached++;
    }
    return cached;
  }

  /**
   * A callback whose onComplete sets the given flag, letting a test wait until the slide image
   * request has finished; execute does nothing.
   */
  private static TaskCallback done(boolean[] shown, int index) {
    return new TaskCallback() {
      @Override public void execute() {}
      @Override public void onComplete() { shown[index] = true; }
    };
  }

}
