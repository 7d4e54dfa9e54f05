/*
 * Robolectric tests that drive the sign-in flow of LaunchPager: each test builds the pager, skips
 * to the sign-in page, taps its button and waits for a MainActivity start or a failure dialog.
 * setUp gives each test a fresh probe server, registers billing and clears the BillingManager
 * singleton, and tearDown stops the probe. The tests then check what sign-in left behind in the
 * app's default SharedPreferences, in the user table reached through MainScreen.users(), in the
 * presentation folder and store, and in the image loader's disk cache.
 */
package com.selrania.focalcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrania.focalcast.cloud.User;
import com.selrania.focalcast.database.PresentationRecord;
import com.selrania.focalcast.database.PresentationStore;
import com.selrania.focalcast.presentation.PresentationLoader;
import com.selrania.focalcast.utilities.BillingManager;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: the sign-in page's button signs in with the device's Google account and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
  /**
   * The account handed to MainScreen.account before signing in, and the key under which the saved
   * User is loaded back.
   */
  private static final String EMAIL = "ann@gmail.com";
  /**
   * The app's default preferences, so the tests read and seed the same values the sign-in code
   * reads and writes.
   */
  private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
  private HttpServer probe;

  @Before
  public void setUp() throws Exception {
    // A new probe per test, since tearDown stops this one and a test may stop it early.
    probe = Start.probeServer();
    Start.registerBilling();
    // Cleared so that a BillingManager kept in the static field by an earlier test is not reused.
    BillingManager.instance = null;
  }

  @After
  public void tearDown() {
    probe.stop(0);
  }

  /** Opens the intro as the splash does, skips to the sign-in page and taps its sign-in button. */
  private LaunchPager signIn() throws Exception {
    // setup() takes the pager through create, start and resume.
    LaunchPager pager = Robolectric.buildActivity(LaunchPager.class, new Intent("activity")).setup().get();
    // Lets the work posted by the pager run before the skip button is tapped.
    Start.settle();
    pager.findViewById(R.id.skip_button).performClick();
    Start.settle();
    pager.findViewById(R.id.sign_in_button).performClick();
    // The dialog must already be showing straight after the tap, before any sign-in result
    // arrives.
    assertTrue(pager.progressDialog.isShowing());
    return pager;
  }

  private Intent awaitMain(LaunchPager pager) throws Exception {
    // peekNextStartedActivity leaves the recorded start in place, so the poll can repeat, and
    // getNextStartedActivity then takes it.
    Start.await(() -> shadowOf(pager).peekNextStartedActivity() != null);
    Intent main = shadowOf(pager).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    assertFalse(pager.progressDialog.isShowing());
    return main;
  }

  @Test
  public void signInCreatesTheUserCopiesTheWelcomeDeckAndOpensMain() throws Exception {
    MainScreen.account(EMAIL);
    LaunchPager pager = signIn();
    // The default is true, so this fails if the extra is missing and passes only when the pager
    // sets it to false.
    assertFalse(awaitMain(pager).getBooleanExtra("intropresentation", true));

    assertTrue(prefs.getBoolean(pager.getString(R.string.google_plus_logged_in), false));
    User saved = MainScreen.users().load(User.class, EMAIL);
    // A new user gets between 3 and 5 credits, and since none are spent yet the given count equals
    // the balance.
    assertTrue(saved.getCredits() >= 3 && saved.getCredits() <= 5);
    assertEquals(saved.getCredits(), saved.getCreditsGiven());

    File welcome = new File(FocalCastApplication.getPresDir(), "Welcome.pptx");
    assertTrue(welcome.length() > 0);
    PresentationStore store = new PresentationStore(pager);
    store.open();
    // getTitles lines up with getAll and holds file paths, so the Welcome deck's path picks its
    // record; a missing path gives index -1 and get throws.
    PresentationRecord deck = store.getAll().get(store.getTitles().indexOf(welcome.getPath()));
    store.helper.close();
    assertEquals(7, deck.numSlides);
    PresentationLoader loader = new PresentationLoader(deck, pager);
    for (int i = 0; i < 7; i++) {
      assertNotNull(ImageLoader.getInstance().getDiskCache().get("local://" + loader.buildTag(i)));
    }
  }

  @Test
  public void signInMergesTheStoredUserWithPrefsAndAppliesAnEnteredKeyOnce() throws Exception {
    MainScreen.account(EMAIL);
    User stored = new User();
    stored.setEmail(EMAIL);
    stored.setPremium(true);
    stored.setTrialProgress(2);
    stored.setPresentationsOpened(1);
    stored.setTwitterusername("ada");
    // The stored record is premium with trial progress 2, one opened presentation and a Twitter
    // name, which the sign-in must merge with the preferences below.
    MainScreen.users().save(stored);
    // The key screen's result (that check is ActivationKeyTest's): a key was entered on this device.
    prefs.edit().putBoolean("activation_key_entered", true).putInt("presentations_loaded", 4).apply();

    awaitMain(signIn());

    User user = MainScreen.users().load(User.class, EMAIL);
    assertEquals(1, user.getCredits()); // a user never given credits gets one
    assertEquals(1, user.getCreditsGiven());
    // The one new credit is also written to preferences, and the stored premium flag and trial
    // progress are copied into them.
    assertEquals(1, prefs.getInt("pref_conversion_credits", 0));
    assertTrue(prefs.getBoolean("pref_is_premium", false));
    assertEquals(2, prefs.getInt("trial_progress", 0));
    // The preference count of 4 replaces the stored count of 1.
    assertEquals(4, user.getPresentationsOpened());
    assertEquals("ada", user.getTwitterUsername()); // loaded with the rest, so saved back
    // An entered key is consumed at sign-in: the record gets the consumed flag, a premium override
    // of 1 and an expiry date, and the preference marks it consumed.
    assertTrue(user.getActivationKeyConsumed());
    assertEquals(1, user.getPremiumOverride());
    assertNotNull(user.getPremiumExpiration());
    assertTrue(prefs.getBoolean("activation_key_consumed", false));
  }

  /** A turn on the sign-in page: the system makes the page again, and its button signs in on the new screen. */
  @Test
  public void afterATurnTheSignInPageStillSignsIn() throws Exception {
    MainScreen.account(EMAIL);
    ActivityController<LaunchPager> controller = Robolectric.buildActivity(LaunchPager.class, new Intent("activity")).setup();
    Start.settle();
    controller.get().findViewById(R.id.skip_button).performClick();
    Start.settle();
    // recreate() destroys the pager and builds a new one, and the button on the new screen is the
    // one tapped.
    LaunchPager pager = controller.recreate().get();
    Start.settle();
    pager.findViewById(R.id.sign_in_button).performClick();
    assertTrue(pager.progressDialog.isShowing());
    awaitMain(pager);
  }

  @Test
  public void withoutAnAccountTheResolutionStartsAndTheProgressDialogGoes() throws Exception {
    // No MainScreen.account call here, so the sign-in finds no account and starts a resolution
    // intent with request code 5162.
    LaunchPager pager = signIn();
    Start.settle();
    assertEquals(5162, shadowOf(pager).getLastIntentSenderRequest().requestCode);
    shadowOf(pager).callOnActivityResult(5162, Activity.RESULT_CANCELED, null);
    Start.settle();

    // Cancelling that resolution shows a "Log in failed" alert, whose positive button must leave
    // the progress dialog dismissed and the user logged out.
    assertTrue(message().startsWith("Log in failed"));
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    Start.settle();
    assertFalse(pager.progressDialog.isShowing());
    assertFalse(prefs.getBoolean("logged_in", false));
  }

  @Test
  public void withoutInternetSignInFailsWithAMessage() throws Exception {
    // With the probe stopped before signing in, the sign-in must fail with its own message.
    probe.stop(0);
    MainScreen.account(EMAIL);
    LaunchPager pager = signIn();
    Start.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
    assertTrue(message().startsWith("Sign in Failed"));
    assertFalse(prefs.getBoolean("logged_in", false));
    // No activity is started after the failure.
    assertEquals(null, shadowOf(pager).peekNextStartedActivity());
  }

  /**
   * Reads the message text of the latest dialog through the framework's android.R.id.message view.
   */
  private static String message() {
    return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
  }
}
