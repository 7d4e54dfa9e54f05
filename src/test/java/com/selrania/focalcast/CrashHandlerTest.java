package com.selrania.focalcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 6, up to the handler itself: CrashHandler ends the process with System.exit, which a test must not
 * reach, so this checks what it rests on: the application installs it, the main screen keeps the one-shot
 * intent it restarts with, and the next start reads and clears the crash flag it stores.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
  @Test
  public void handlerIsInstalledMainKeepsTheRestartAndTheNextStartReadsAndClearsTheFlag() throws Exception {
    FocalCastApplication app = (FocalCastApplication) RuntimeEnvironment.getApplication();
    // Installed by the application itself, before any activity starts.
    assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
    // A normal start has no crash recorded.
    assertFalse(app.crashed);

    // Creating the main screen stores the restart intent.
    Robolectric.buildActivity(MainActivity.class, MainScreen.launchIntent()).setup();
    assertEquals(MainActivity.class.getName(),
        shadowOf(MainActivity.restartIntent).getSavedIntent().getComponent().getClassName());
    // One-shot, so the saved restart can fire only once.
    assertTrue((shadowOf(MainActivity.restartIntent).getFlags() & PendingIntent.FLAG_ONE_SHOT) != 0);

    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    prefs.edit().putBoolean("crashed", true).commit(); // what the handler stores before it exits
    app.onCreate(); // the restarted process creates the application again
    assertTrue(app.crashed); // so the handler schedules no second restart
    // Cleared once read, so only the first start after a crash sees it.
    assertFalse(prefs.getBoolean("crashed", true));
  }
}
