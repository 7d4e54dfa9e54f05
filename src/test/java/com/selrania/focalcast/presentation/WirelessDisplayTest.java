/*
 * Exercises the second screen: ShadowDisplayManager adds or removes presentation displays, and the
 * tests check MainActivity's presentationManager.dialog, a PresentationWindow, for which display
 * it is on, which slide it shows and whether phone strokes appear there. shows() compares the
 * window bitmap's centre pixel with the colour from slide(), alternating real sleeps and
 * main-looper idling, since the window is updated by a poller thread. drawingShowsOn() draws a
 * level stroke and checks pixels of a rendered capture of the window. The connect item's tests
 * register settings activities with the package manager shadow and answer the snackbar prompt.
 */
package com.selrania.focalcast.presentation;

import static com.selrania.focalcast.PresentRun.give;
import static com.selrania.focalcast.PresentRun.idle;
import static com.selrania.focalcast.PresentRun.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrania.focalcast.MainActivity;
import com.selrania.focalcast.MainScreen;
import com.selrania.focalcast.PresentRun;
import com.selrania.focalcast.R;
import com.selrania.focalcast.Start;
import com.selrania.focalcast.chalkboard.ChalkboardView;
import com.selrania.focalcast.fragments.GivePresentationFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDisplayManager;

/**
 * The second screen: a presentation display that Robolectric's display manager adds (TYPE_WIFI,
 * which carries the presentation flag), the window MainActivity's PresentationController shows on
 * it, and the action bar's connect item. The deck is PresentRun's: slide i's centre is
 * rgb(200, 200 - 20 * i, 200).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WirelessDisplayTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void stop() throws Exception {
        MainScreen.stop();
        ShadowDisplayManager.reset();
    }

    private void start() throws Exception {
        controller = PresentRun.start(4);
        activity = controller.get();
    }

    private static int addDisplay() {
        // The qualifier gives a 640 by 360 dp display; the returned id is what tests compare with
        // the window's display or pass to removeDisplay.
        return ShadowDisplayManager.addDisplay("w640dp-h360dp", Display.TYPE_WIFI);
    }

    @Test
    public void aDisplayAddedWhilePresentingShowsTheSlideFollowsThePagerAndMirrorsTheBoard() throws Exception {
        start();
        GivePresentationFragment present = give(activity);
        int id = addDisplay();
        // Half a second of main-looper time lets the activity react to the new display and show
        // its window.
        idle(500);
        PresentationWindow window = activity.presentationManager.dialog;
        assertTrue(window.isShowing());
        assertEquals(id, window.getDisplay().getDisplayId());
        // Slide 0's centre is rgb(200, 200, 200); after the pager moves to page 2 the window must
        // show rgb(200, 160, 200).
        shows(window, 0);

        drawingShowsOn(window, present);

        present.viewPager.setCurrentItem(2);
        shows(window, 2);
    }

    @Test
    public void aDisplayAtStartShowsThePlaceholderThenFadesSlidesForTheSetLengthAndMirrorsEachBoard() throws Exception {
        addDisplay();
        start();
        PresentationWindow window = activity.presentationManager.dialog;
        assertTrue(window.isShowing());
        // sameAs compares size, configuration and pixels, so the window's bitmap must match the
        // decoded asset exactly, not be the same object.
        Bitmap placeholder = ((BitmapDrawable) BitmapDrawable.createFromStream(
                activity.getAssets().open("images/airplay_no_presentation_image.jpg"), null)).getBitmap();
        assertTrue(placeholder.sameAs(((BitmapDrawable) window.currentImage.getDrawable()).getBitmap()));

        // SharedPreferences holds its change listeners weakly, so collecting garbage before the
        // edit would drop a listener kept only there and the new length would never arrive.
        for (int i = 0; i < 3; i++) {
            System.gc(); // the preference listener must outlive this
        }
        // The length is stored as a string and becomes the fade duration in milliseconds; each
        // idle of 1300 ms lets a 1200 ms fade finish.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("transition_length", "1200").commit();
        GivePresentationFragment present = give(activity);
        shows(window, 0);
        idle(1300);
        drawingShowsOn(window, present);
        present.viewPager.setCurrentItem(1);
        shows(window, 1);
        assertEquals(1200, window.nextImage.animate().getDuration()); // the old slide fades out
        assertEquals(1200, window.currentImage.animate().getDuration());
        idle(1300);
        // Once the fade ends, the outgoing image view is hidden, not just left transparent.
        assertEquals(View.GONE, window.nextImage.getVisibility());
        drawingShowsOn(window, present);
    }

    @Test
    public void whileThePresentScreenIsEmptyTheDisplaysPlaceholderIsSetOnTheUiThread() throws Exception {
        addDisplay();
        start();
        PresentRun.drawer(activity, 1); // nothing presented
        PresentationWindow window = activity.presentationManager.dialog;
        Drawable shown = window.currentImage.getDrawable();
        Thread.sleep(2500); // the poller looks twice; the UI thread waits
        // Real time passed but the main looper did not, so the drawable is still the same object:
        // the poller hands the placeholder to the UI thread rather than setting it itself, and
        // idling 500 ms then applies it.
        assertSame(shown, window.currentImage.getDrawable());
        idle(500);
        assertNotSame(shown, window.currentImage.getDrawable());
    }

    @Test
    public void removingTheShownDisplayDismissesTheWindowEndsItsPollerAndTellsSoOnlyForThatDisplay() throws Exception {
        int shown = addDisplay();
        int other = addDisplay();
        start();
        PresentationWindow window = activity.presentationManager.dialog;
        // With two displays the window goes on the first one added; removing the other keeps it
        // showing and raises no snackbar.
        assertEquals(shown, window.displayId);
        ShadowDisplayManager.removeDisplay(other);
        idle(500);
        assertTrue(window.isShowing());
        assertNull(activity.findViewById(com.nispok.snackbar.R.id.sb__text));

        // The overlay's surface texture is taken before removal so its release can be checked once
        // the window is gone.
        SurfaceTexture surface = window.overlay.getSurfaceTexture();
        ShadowDisplayManager.removeDisplay(shown);
        idle(1000);
        Thread.sleep(300); // the poller's thread ends
        assertFalse(window.isShowing());
        assertEquals("Display Connection Lost", snackbar().getText().toString());
        assertTrue(surface.isReleased()); // the overlay's
        // No live thread may still carry the poller's name, so the window's poller has ended.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            assertNotEquals("PCast-Poll", thread.getName());
        }
    }

    @Test
    public void onlyTheLiveActivityShowsAWindowOnANewDisplay() throws Exception {
        start();
        MainActivity destroyed = activity;
        // The first activity is fully destroyed before a second start; a display added afterwards
        // is shown by the new activity only, and the old one's dialog stays null.
        controller.pause().stop().destroy();
        start();
        addDisplay();
        idle(1000);
        assertTrue(activity.presentationManager.dialog.isShowing());
        assertNull(destroyed.presentationManager.dialog);
    }

    @Test
    public void theConnectItemPromptsThenOpensTheWirelessDisplaySettings() throws Exception {
        start();
        // Registers an activity for the wireless display settings action, so the prompt's yes has
        // something to start.
        settings("android.settings.WIFI_DISPLAY_SETTINGS");
        assertTrue(connect().isVisible());
        accept();
        assertEquals("android.settings.WIFI_DISPLAY_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void connectPrefersTheVendorPickerSaysWhenThereIsNoneAndHidesWithADisplay() throws Exception {
        start();
        // With activity checks on and nothing registered, the prompt's yes starts nothing and a
        // snackbar says so instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        accept(); // nothing to open
        idle(1000);
        assertTrue(snackbar().getText().toString().startsWith("Embarassing..."));
        assertNull(shadowOf(activity).getNextStartedActivity());

        settings("android.settings.WIFI_DISPLAY_SETTINGS");
        // With both actions registered, the vendor picker's action is the one started.
        settings("com.samsung.wfd.LAUNCH_WFD_PICKER_DLG");
        idle(5000); // the message goes
        accept();
        assertEquals("com.samsung.wfd.LAUNCH_WFD_PICKER_DLG", shadowOf(activity).getNextStartedActivity().getAction());

        // Once a display exists, rebuilding the options menu hides the connect item.
        addDisplay();
        idle(500);
        activity.invalidateOptionsMenu();
        idle(500);
        assertFalse(connect().isVisible());
    }

    /** A device activity that answers this action; starting any other throws, as on a device. */
    private void settings(String action) {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The component is named after the action so each action gets its own activity; the filter
        // needs CATEGORY_DEFAULT because implicit startActivity intents carry that category.
        ComponentName component = new ComponentName("com.android.settings", action + ".Activity");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** Taps the connect item and the prompt's yes. */
    private void accept() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.main_actionbar_connect);
        idle(500);
        // Each tap first shows the no-display snackbar, whose action button is the prompt's yes.
        assertEquals(activity.getString(R.string.no_display_detected), snackbar().getText().toString());
        activity.findViewById(com.nispok.snackbar.R.id.sb__action).performClick();
    }

    private MenuItem connect() {
        return shadowOf(activity).getOptionsMenu().findItem(R.id.main_actionbar_connect);
    }

    private TextView snackbar() {
        return (TextView) activity.findViewById(com.nispok.snackbar.R.id.sb__text);
    }

    private static int slide(int i) {
        // Green drops by 20 per slide: slide 1 is rgb(200, 180, 200) and slide 3 rgb(200, 140,
        // 200).
        return android.graphics.Color.rgb(200, 200 - 20 * i, 200);
    }

    /** Waits for the window to show slide i: the poller looks once a second. */
    private static void shows(PresentationWindow window, int i) throws Exception {
        // Up to 100 rounds of 100 ms sleep plus 100 ms idle, about 10 s of real time, before the
        // last assertion reports the colour actually shown.
        for (int t = 0; t < 100 && centre(window) != slide(i); t++) {
            Thread.sleep(100);
            idle(100);
        }
        assertEquals(slide(i), centre(window));
    }

    /**
     * Picks the pen: the board covers the slide as the phone shows it; a stroke across it at 48%
     * of its height shows at 48% of the slide's height on the display.
     */
    private static void drawingShowsOn(PresentationWindow window, GivePresentationFragment present) throws Exception {
        Start.screen(present.getActivity().getWindow().getDecorView(), "present"); // a frame ends the pager's scroll
        PresentRun.tab(present, 1);
        ChalkboardView board = present.drawingOptions.getCurrentView().board;
        RectF slide = shown(present.getCurrentImageView());
        Rect covered = new Rect();
        slide.round(covered);
        int[] at = new int[2];
        board.getLocationInWindow(at);
        // The board's rectangle in the window must equal the slide's drawn rectangle rounded to
        // whole pixels.
        assertEquals(covered, new Rect(at[0], at[1], at[0] + board.getWidth(), at[1] + board.getHeight()));
        // The stroke runs from 1/8 to 7/8 of the slide's width at 48% of its height.
        stroke(board, slide.width() / 8, slide.height() * 0.48f, slide.width() * 7 / 8, slide.height() * 0.48f, true);
        idle(500);
        // Alpha is forced opaque on both sides, so a translucent pen still matches by its RGB.
        int pen = board.getPathPaint().get(0).getColor() | 0xFF000000;
        Bitmap screen = Start.screen(window.getWindow().getDecorView(), "display-drawn");
        RectF there = shown(window.currentImage);
        // At 48% of the shown slide's height the centre must be pen-coloured and at 33% it must
        // not, so the stroke lands where it was drawn, not anywhere on the slide.
        assertEquals(pen, screen.getPixel((int) there.centerX(), (int) (there.top + there.height() * 0.48f)) | 0xFF000000);
        assertNotEquals(pen, screen.getPixel((int) there.centerX(), (int) (there.top + there.height() * 0.33f)) | 0xFF000000);
    }

    /** Where the image view draws its slide, in its window. */
    private static RectF shown(ImageView image) {
        RectF rect = new RectF(image.getDrawable().getBounds());
        // The image matrix maps the drawable's bounds to where it is drawn inside the view, and
        // the offset moves that into window coordinates: bounds 0 to 1600 scaled by 0.5 in a view
        // at x 20 give 20 to 820.
        image.getImageMatrix().mapRect(rect);
        int[] at = new int[2];
        image.getLocationInWindow(at);
        rect.offset(at[0], at[1]);
        return rect;
    }

    private static int centre(PresentationWindow window) {
        // Until a bitmap is set the drawable may be of another kind; 0 never equals an opaque
        // slide colour, so shows() keeps waiting.
        if (!(window.currentImage.getDrawable() instanceof BitmapDrawable)) {
            return 0; // loading
        }
        Bitmap shown = ((BitmapDrawable) window.currentImage.getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }
}
