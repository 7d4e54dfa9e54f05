/*
 * Checks where the app goes when it is launched, using Start's await and settle to run the main
 * looper against real time. startFromLauncher sends the launcher intent, lets SplashActivity pick
 * its target and returns the intent it started, so a test can build that activity with the same
 * extras. On a first start that target is the LaunchPager intro, whose Skip and page indicator are
 * checked. Once the sign-in flag is set, the target is MainActivity. A separate test checks that
 * FocalCastApplication falls back to the internal cache when there is no external cache dir.
 */
package com.selrania.focalcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1 and 3: the launcher's splash opens the intro on a first start, the main screen once signed in. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
  /**
   * The default preferences store: the splash's usage counter is read back from here, and the
   * sign-in flag is written here before a launch.
   */
  private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

  /**
   * Asserts first that the manifest resolves the package's launcher intent to SplashActivity, so a
   * wrong launcher fails here rather than later as a wrong target.
   */
  private Intent startFromLauncher(Class<?> expected) throws Exception {
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    assertEquals(SplashActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
        .resolveActivity(launcher, 0).activityInfo.name);
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    // The splash may start its target after setup returns, so a single idle is not enough: await
    // keeps stepping the looper until an activity was started and the splash is finishing, and
    // fails after 30 s.
    Start.await(() -> shadowOf(splash).peekNextStartedActivity() != null && splash.isFinishing());
    // Unlike the peek above, this takes the intent off the queue.
    Intent next = shadowOf(splash).getNextStartedActivity();
    assertEquals(expected.getName(), next.getComponent().getClassName());
    return next;
  }

  @Test
  public void firstStartOpensTheIntroAndSkipGoesToTheSignInPage() throws Exception {
    // The file is created in the temp dir before launch; a first start must both count one usage
    // and delete it.
    File stale = new File(FocalCastApplication.getTempDir(), "stale.pdf");
    assertTrue(stale.createNewFile());
    Intent intro = startFromLauncher(LaunchPager.class);
    assertEquals(1, prefs.getInt("usages", 0));
    assertFalse(stale.exists());

    LaunchPager pager = Robolectric.buildActivity(LaunchPager.class, intro).setup().get();
    Start.settle();
    // Five pages, with Skip jumping to index 4, the last one, which holds the sign-in button.
    assertEquals(5, pager.viewPager.getAdapter().getCount());
    View first = pager.pagerAdapter.getItem(0).getView();
    assertEquals("Present in the Future", ((TextView) first.findViewById(R.id.textView)).getText().toString());
    assertTrue(pager.pageIndicator.isShown());

    pager.skipButton.performClick();
    Start.settle();
    assertEquals(4, pager.viewPager.getCurrentItem());
    assertTrue(pager.findViewById(R.id.sign_in_button).isShown());
    assertEquals(View.GONE, pager.skipButton.getVisibility());
    assertEquals(View.GONE, pager.pageIndicator.getVisibility());
    // Going back to an intro page brings Skip and the indicator back.
    pager.viewPager.setCurrentItem(2);
    Start.settle();
    assertTrue(pager.skipButton.isShown());
    assertTrue(pager.pageIndicator.isShown());
  }

  /** Built-in storage that is unavailable (no external cache dir): the app starts with its internal cache. */
  @Test
  public void withoutExternalStorageTheAppStartsOnItsInternalCache() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // The instance initializer attaches the real base context before onCreate runs; only
    // getExternalCacheDir is changed, and it reports none.
    FocalCastApplication unavailable = new FocalCastApplication() {
      { attachBaseContext(app.getBaseContext()); }
      @Override public File getExternalCacheDir() { return null; }
    };
    unavailable.onCreate();
    assertTrue(new File(app.getCacheDir(), "slideicons").isDirectory());
    // With no external cache, slide icons for "deck.pdf" must resolve to "slideicons/deck.0" under
    // the internal cache dir.
    assertEquals(new File(app.getCacheDir(), "slideicons/deck.0").getPath(), FocalCastApplication.getSlideIconPath(unavailable, "deck.pdf"));
  }

  @Test
  public void signedInStartOpensMainWithTheExtrasItReads() throws Exception {
    // The key comes from the string resource; apply is enough because the splash reads the same
    // in-memory preferences.
    prefs.edit().putBoolean(RuntimeEnvironment.getApplication().getString(R.string.google_plus_logged_in), true).apply();
    Intent main = startFromLauncher(MainActivity.class);
    // The default is true, so the check fails both when the extra is missing and when it is true.
    assertFalse(main.getBooleanExtra("intropresentation", true));

    MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
    Start.settle();
    assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("localStorage"));
  }
}
