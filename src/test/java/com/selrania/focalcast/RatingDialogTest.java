package com.selrania.focalcast;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.preference.PreferenceManager;

import com.selrania.focalcast.dialog.RatingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void presentedOnAWirelessDisplay() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt(app.getString(R.string.val_presentations_loaded), 1)
                .putBoolean(app.getString(R.string.val_connected_wirelessly), true).commit();
    }

    @After
    public void tearDown() throws Exception {
        AppRun.reset();
    }

    @Test
    public void notShownAfterACrash() throws Exception {
        // The crash handler leaves this flag; the restarted app reads it as it starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("crashed", true).commit();
        app.onCreate();
        AppRun.start(AppRun.launchIntent());
        assertFalse(ShadowDialog.getLatestDialog() instanceof RatingDialog);
    }
}
