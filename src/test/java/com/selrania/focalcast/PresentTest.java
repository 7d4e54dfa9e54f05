/*
 * Robolectric tests, run with native graphics, of the present screen, driven through the
 * PresentRun helpers. Each test starts MainActivity with a six-slide presentation and opens it
 * with give. It then touches gallery thumbnails, picks drawing tabs and draws strokes on the
 * chalkboard. It checks the pager position, the stored paths and their paints, and pixels of
 * captured screenshots. turn recreates the activity under new qualifiers and replaces the activity
 * field, so views found before a turn belong to the old activity unless a test asserts they
 * survive.
 */
package com.selrania.focalcast;

import static com.selrania.focalcast.PresentRun.give;
import static com.selrania.focalcast.PresentRun.idle;
import static com.selrania.focalcast.PresentRun.stroke;
import static com.selrania.focalcast.PresentRun.tab;
import static com.selrania.focalcast.PresentRun.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nhaarman.supertooltips.ToolTipView;
import com.selrania.focalcast.actionviews.ColorButton;
import com.selrania.focalcast.chalkboard.ChalkboardLayout;
import com.selrania.focalcast.chalkboard.ChalkboardView;
import com.selrania.focalcast.chalkboard.FadingPaint;
import com.selrania.focalcast.fragments.GivePresentationFragment;
import com.selrania.focalcast.fragments.LocalStorageFragment;
import com.selrania.focalcast.gallery.CheckableImageView;
import com.selrania.focalcast.gallery.SlideSelectorFragment;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The present screen, its slide gallery and drawing on slides, run from MainActivity started as
 * SplashThread starts it, with a converted six-slide presentation in the folder, the store and the
 * image cache; it is presented from its details screen (give).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PresentTest {
    /**
     * Slide count of the prepared presentation; the pager adapter count and the gallery child
     * count are both checked against it.
     */
    private static final int SLIDES = 6;
    /**
     * Kept for the whole test so turn can recreate the activity; the activity field is re-read
     * from it after each recreate.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Runs before every test, so each test starts with a freshly created activity holding the
     * SLIDES-slide presentation.
     */
    @Before
    public void start() throws Exception {
        controller = PresentRun.start(SLIDES);
        activity = controller.get();
    }

    /**
     * Runs after every test, failed ones included, so MainScreen.stop is called whatever the test
     * left behind.
     */
    @After
    public void stop() throws Exception {
        MainScreen.stop();
    }

    /**
     * Drawer item 1 with nothing presented yet shows the nopresentationsloaded view, and clicking
     * it leads to the local storage list. After give, leaving for item 0 and returning to item 1
     * must show the very same fragment instance, still presenting.
     */
    @Test
    public void presentShowsTheGivenPresentationFromGiveAndFromTheDrawer() throws Exception {
        drawer(1);
        View none = activity.findViewById(R.id.nopresentationsloaded);
        assertTrue(none.isShown());
        none.performClick();
        // Lets the fragment change started by the click run before content_frame is read.
        idle(1000);
        assertTrue(shown() instanceof LocalStorageFragment);

        GivePresentationFragment present = give(activity);
        assertSame(present, shown());
        assertPresents(present);
        drawer(0);
        drawer(1);
        assertSame(present, shown());
        assertPresents(present);
    }

    /**
     * Touching thumbnail 1 moves the pager to 1 and checks that thumbnail. Moving the pager to 4
     * must leave only thumbnail 4 checked and the gallery scrolled away from its start.
     */
    @Test
    public void slideGalleryMovesThePagerAndFollowsIt() throws Exception {
        GivePresentationFragment present = give(activity);
        ViewGroup gallery = (ViewGroup) present.getView().findViewById(R.id.slidegallery);
        assertEquals(SLIDES, gallery.getChildCount());
        CheckableImageView second = icon(gallery, 1);
        // A DOWN and UP pair at one point is sent rather than performClick, so the thumbnail's
        // touch handling is what runs.
        touch(second, MotionEvent.ACTION_DOWN, 50, 40);
        touch(second, MotionEvent.ACTION_UP, 50, 40);
        idle(1000);
        assertEquals(1, present.viewPager.getCurrentItem());
        assertTrue(second.isChecked());

        present.viewPager.setCurrentItem(4);
        idle(1000);
        screen("gallery"); // the gallery scrolls smoothly, frame by frame
        // Exactly one thumbnail is checked: index 4 expects true and the five others expect false.
        for (int i = 0; i < SLIDES; i++) {
            assertEquals(i == 4, icon(gallery, i).isChecked());
        }
        assertTrue(present.getView().findViewById(R.id.GalleryScrollView).getScrollX() > 0);
    }

    /**
     * Tab 1 is the pen. Two strokes on the board with the blue button chosen give two paths, the
     * second painted in that button's colour, and more than 200 board pixels of the screenshot
     * must match it. The pen view's first child undoes one path; the refresh menu item clears the
     * rest.
     */
    @Test
    public void drawWithThePenThenUndoAndClear() throws Exception {
        GivePresentationFragment present = give(activity);
        tab(present, 1);
        ViewGroup pen = (ViewGroup) ((ViewGroup) present.getView().findViewById(R.id.penColorSelectorView)).getChildAt(0);
        // Child 4 of the first row of the colour grid is the button this test calls blue; only its
        // getColor value is compared, so its exact hue does not matter.
        ColorButton blue = (ColorButton) ((ViewGroup) ((ViewGroup) pen.getChildAt(1)).getChildAt(0)).getChildAt(4);
        blue.performClick();
        ChalkboardView board = present.drawingOptions.getCurrentView().board;
        stroke(board, 20, 30, 220, 70, true); // across: the pager leaves it to the board
        stroke(board, 20, 100, 220, 40, true);
        idle(500);
        assertEquals(2, board.getPathArray().size());
        assertEquals(blue.getColor(), board.getPathPaint().get(1).getColor());
        // The capture covers the whole decor view, so board coordinates are offset by the board's
        // window location below.
        Bitmap screen = screen("drawn");
        int[] at = new int[2];
        board.getLocationInWindow(at);
        int inked = 0;
        for (int x = 0; x < board.getWidth(); x++) {
            for (int y = 0; y < board.getHeight(); y++) {
                // Only pixels equal to the pen colour in all four bytes count; the threshold of
                // 200 is small next to two strokes across most of the board's width.
                inked += screen.getPixel(at[0] + x, at[1] + y) == blue.getColor() ? 1 : 0;
            }
        }
        assertTrue(inked > 200);

        pen.getChildAt(0).performClick(); // undo
        assertEquals(1, board.getPathArray().size());
        shadowOf(activity).clickMenuItem(R.id.main_actionbar_refresh);
        assertEquals(0, board.getPathArray().size());
    }

    /**
     * The tab 2 highlighter paint has colour 0xFF4081 in its low 24 bits, alpha 100 of 255 and
     * width 30. The tab 3 laser is a FadingPaint in red whose alpha drops while the finger stays
     * down. Lifting removes the laser path and leaves the highlight path with its original Paint
     * object.
     */
    @Test
    public void highlighterIsWideAndSeeThroughAndTheLaserFadesAndGoesOnLift() throws Exception {
        GivePresentationFragment present = give(activity);
        ChalkboardView board = present.drawingOptions.getCurrentView().board;
        tab(present, 2);
        stroke(board, 20, 100, 250, 100, true);
        Paint highlight = board.getPathPaint().get(0);
        // Masking with 0xFFFFFF drops the alpha byte, so colour and alpha are checked separately.
        assertEquals(0xFF4081, highlight.getColor() & 0xFFFFFF);
        assertEquals(100, highlight.getAlpha());
        assertEquals(30f, highlight.getStrokeWidth(), 0f);

        tab(present, 3);
        // Last argument false is paired with the explicit ACTION_UP further down, which ends this
        // laser stroke.
        stroke(board, 20, 20, 250, 150, false);
        Paint laser = board.getPathPaint().get(1);
        assertTrue(laser instanceof FadingPaint);
        assertEquals(0xFF0000, laser.getColor() & 0xFFFFFF);
        int alpha = laser.getAlpha();
        Thread.sleep(2500); // the board's draw thread passes about once a second
        assertTrue(laser.getAlpha() < alpha);
        touch(board, MotionEvent.ACTION_UP, 250, 150);
        assertEquals(1, board.getPathArray().size());
        assertSame(highlight, board.getPathPaint().get(0));
    }

    /**
     * With the pen tab chosen on slide 0, moving to slide 1 switches the tab host to hiddenTab.
     * Back on slide 0, the first board then takes no strokes, so its path count stays 0.
     */
    @Test
    public void swipingToAnotherSlideLocksTheBoardAndResetsTheTabs() throws Exception {
        GivePresentationFragment present = give(activity);
        ChalkboardView first = present.drawingOptions.getCurrentView().board;
        tab(present, 1);
        present.viewPager.setCurrentItem(1);
        idle(500);
        assertEquals("hiddenTab", present.tabHost.getCurrentTabTag());
        present.viewPager.setCurrentItem(0);
        idle(500);
        stroke(first, 20, 20, 220, 150, true);
        assertEquals(0, first.getPathArray().size());
    }

    /**
     * Choosing the current tab again falls back to hiddenTab and turns drawing off. A tab's tip
     * shows on its first choice only: the pen tip does not return once gone, while the
     * highlighter's first choice still shows its own tip.
     */
    @Test
    public void tappingTheCurrentTabReturnsToTheFirstAndEachTipShowsOnce() throws Exception {
        GivePresentationFragment present = give(activity);
        ViewGroup tips = (ViewGroup) activity.findViewById(R.id.activity_tooltip_layout);
        ChalkboardView board = present.drawingOptions.getCurrentView().board;
        tab(present, 1);
        assertEquals("penColorSelectorTab", present.tabHost.getCurrentTabTag());
        // The tooltip layout's first child is the tip just shown.
        assertEquals("Draw and annotate anywhere on your slide", ((ToolTipView) tips.getChildAt(0)).textView.getText().toString());
        tab(present, 1);
        assertEquals("hiddenTab", present.tabHost.getCurrentTabTag());
        stroke(board, 20, 20, 220, 150, true);
        assertEquals(0, board.getPathArray().size());
        idle(9000); // the tip goes after 8 s
        tab(present, 1);
        // No children in the tooltip layout means the pen tip is not shown a second time.
        assertEquals(0, tips.getChildCount());
        tab(present, 2);
        assertEquals("Highlight important bullet points", ((ToolTipView) tips.getChildAt(0)).textView.getText().toString());
    }

    /**
     * In landscape the grid lists the one presentation. On slide 2 a horizontal pen line is drawn
     * at 48% of the board's height, from 1/8 to 7/8 of its width. After turning to portrait, the
     * shown fragment presents slide 2 again with the same ChalkboardView object, now bound to the
     * new activity, and the board's centre is in the pen colour.
     */
    @Test
    public void turningTheDeviceShowsTheListAgainThenThePresentationBeingGivenWithItsDrawing() throws Exception {
        turn("land");
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.localstorage_gridView)).getChildCount());
        GivePresentationFragment present = give(activity);
        present.viewPager.setCurrentItem(2);
        idle(500);
        screen("turn-land"); // a frame ends the pager's scroll
        tab(present, 1);
        ChalkboardView board = present.drawingOptions.getCurrentView().board;
        stroke(board, board.getWidth() / 8f, board.getHeight() * 0.48f, board.getWidth() * 7 / 8f, board.getHeight() * 0.48f, true);
        // OR with 0xFF000000 forces full alpha so only RGB is compared; for example 0x80112233
        // becomes 0xFF112233, and the pixel read below is treated the same way.
        int pen = board.getPathPaint().get(0).getColor() | 0xFF000000;
        turn("port");
        assertTrue(shown() instanceof GivePresentationFragment);
        // Read again because the turn replaced the activity and its fragments.
        present = (GivePresentationFragment) shown();
        assertPresents(present);
        assertEquals(2, present.viewPager.getCurrentItem());
        // the drawing comes back, scaled to the slide's new size
        assertSame(board, present.drawingOptions.getCurrentView().board);
        // The context must be the recreated activity, not the landscape one held before turn.
        assertSame(activity, present.drawingOptions.context);
        Bitmap screen = screen("turn-port");
        int[] at = new int[2];
        board.getLocationInWindow(at);
        // x = width/2 lies inside the line drawn from width/8 to 7·width/8, at the same relative
        // height of 0.48.
        assertEquals(pen, screen.getPixel(at[0] + board.getWidth() / 2, at[1] + (int) (board.getHeight() * 0.48f)) | 0xFF000000);
    }

    /**
     * The layout is detached, its margins cleared and then reattached, so its surface arrives
     * while the margins are null. Setting the margins afterwards must still let strokes show:
     * board point (120, 50), on the stroke from (20, 50) to (220, 50), must be in the pen colour.
     */
    @Test
    public void aBoardWhoseSurfaceCameBeforeItsMarginsDrawsOnceTheyAreSet() throws Exception {
        GivePresentationFragment present = give(activity);
        ChalkboardLayout layout = present.drawingOptions.getCurrentView();
        float[] margins = layout.getMargins();
        ViewGroup page = (ViewGroup) layout.getParent();
        // Removing the layout and adding it back makes it attach again while its margins are null.
        page.removeView(layout);
        layout.setMargins(null);
        page.addView(layout);
        idle(500); // the surface comes while the slide's margins are not known
        layout.setMargins(margins);
        tab(present, 1);
        ChalkboardView board = layout.board;
        stroke(board, 20, 50, 220, 50, true);
        idle(1500);
        int pen = board.getPathPaint().get(0).getColor() | 0xFF000000;
        int[] at = new int[2];
        board.getLocationInWindow(at);
        assertEquals(pen, screen("margins-late").getPixel(at[0] + 120, at[1] + 50) | 0xFF000000);
    }

    /**
     * Jumping without animation to slide 4 makes the pager drop page 0. The first board then
     * detaches from the window and its SurfaceTexture must be released.
     */
    @Test
    public void aBoardTakenOffItsPageReleasesItsSurface() throws Exception {
        GivePresentationFragment present = give(activity);
        ChalkboardView board = present.drawingOptions.getCurrentView().board;
        SurfaceTexture surface = board.getSurfaceTexture();
        present.viewPager.setCurrentItem(4, false); // the pager drops the first slide's page
        idle(1000);
        assertFalse(board.isAttachedToWindow());
        assertTrue(surface.isReleased());
    }

    /**
     * Ten pen strokes are drawn. A second thread then keeps calling pathsToJson while this thread
     * undoes one path every 5 ms. Any Throwable from that thread is kept and must be null at the
     * end.
     */
    @Test
    public void theBoardsStrokesSentWhileOthersAreUndoneEachKeepTheirPaint() throws Exception {
        GivePresentationFragment present = give(activity);
        tab(present, 1);
        ChalkboardView board = present.drawingOptions.getCurrentView().board;
        for (int i = 0; i < 10; i++) {
            stroke(board, 20, 20 + 10 * i, 220, 20 + 10 * i, true);
        }
        // A Throwable thrown on another thread would not fail the test by itself, so it is stored
        // here and asserted on the test thread after join.
        AtomicReference<Throwable> failed = new AtomicReference<>();
        Thread sender = new Thread(() -> { // as the cast session sends them
            try {
                while (!board.getPathArray().isEmpty()) {
                    board.pathsToJson();
                }
            } catch (Throwable e) {
                failed.set(e);
            }
        });
        sender.start();
        // The isAlive check stops the undo loop if the sender has already ended by throwing.
        while (!board.getPathArray().isEmpty() && sender.isAlive()) {
            Thread.sleep(5);
            board.undoPath();
        }
        // join makes the sender's write to failed visible to the assertion that follows.
        sender.join();
        assertNull(failed.get());
    }

    /**
     * In landscape, thumbnails of the vertical gallery move the pager. After turning to portrait,
     * the horizontal gallery found through the fragment's current view must both move the pager
     * and follow it.
     */
    @Test
    public void thumbnailsMoveThePagerInLandscapeAndAfterATurn() throws Exception {
        turn("land");
        GivePresentationFragment present = give(activity);
        CheckableImageView third = icon((ViewGroup) present.getView().findViewById(R.id.vslidegallery), 2);
        // The touch point is the thumbnail's measured centre, not fixed coordinates.
        touch(third, MotionEvent.ACTION_DOWN, third.getWidth() / 2f, third.getHeight() / 2f);
        touch(third, MotionEvent.ACTION_UP, third.getWidth() / 2f, third.getHeight() / 2f);
        idle(1000);
        assertEquals(2, present.viewPager.getCurrentItem());

        turn("port"); // the gallery shown after the turn is the one the screen drives
        ViewGroup gallery = (ViewGroup) present.getView().findViewById(R.id.slidegallery);
        CheckableImageView second = icon(gallery, 1);
        touch(second, MotionEvent.ACTION_DOWN, 50, 40);
        touch(second, MotionEvent.ACTION_UP, 50, 40);
        idle(1000);
        assertEquals(1, present.viewPager.getCurrentItem());
        present.viewPager.setCurrentItem(4);
        idle(1000);
        assertTrue(icon(gallery, 4).isChecked());
    }

    /**
     * A SlideSelectorFragment added without a container has no view. scrollToSlide(1) must return
     * without creating a slide container, so slideContainer stays null.
     */
    @Test
    public void aGalleryWithNoViewYetDoesNotScroll() throws Exception {
        SlideSelectorFragment gallery = new SlideSelectorFragment();
        activity.getSupportFragmentManager().beginTransaction().add(gallery, "no container").commitNow();
        gallery.scrollToSlide(1);
        assertNull(gallery.slideContainer);
    }

    /**
     * Sets qualifiers such as "land" or "port", recreates the activity and re-reads the field.
     * idle(2000) gives the recreated fragments time to settle before the test looks up views
     * again.
     */
    private void turn(String orientation) throws Exception {
        RuntimeEnvironment.setQualifiers(orientation);
        controller.recreate();
        activity = controller.get();
        idle(2000);
    }

    /**
     * A fragment presents when its empty-state view is hidden, its adapter holds SLIDES pages and
     * more than one page is built. Every built page also needs an image drawable and a board that
     * is the very object visibleViews holds under that page's tag.
     */
    private void assertPresents(GivePresentationFragment present) {
        assertFalse(present.getView().findViewById(R.id.nopresentationsloaded).isShown());
        assertEquals(SLIDES, present.viewPager.getAdapter().getCount());
        assertTrue(present.viewPager.getChildCount() > 1);
        for (int i = 0; i < present.viewPager.getChildCount(); i++) {
            View page = present.viewPager.getChildAt(i);
            assertNotNull(((ImageView) page.findViewById(R.id.pres_image_view_touch)).getDrawable());
            View board = ((ViewGroup) page.findViewById(R.id.pres_chalkboard_layout)).getChildAt(0);
            assertSame(present.drawingOptions.visibleViews.get((Integer) page.getTag()), board);
        }
    }

    private void drawer(int item) throws Exception {
        PresentRun.drawer(activity, item);
    }

    /**
     * The fragment now in content_frame, or null when there is none.
     */
    private android.support.v4.app.Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Each gallery child holds its thumbnail under btn_slideicon.
     */
    private static CheckableImageView icon(ViewGroup gallery, int i) {
        return (CheckableImageView) gallery.getChildAt(i).findViewById(R.id.btn_slideicon);
    }

    /**
     * Captures the whole decor view; the name is given to Start.screen with "present-" in front.
     */
    private Bitmap screen(String name) throws Exception {
        return Start.screen(activity.getWindow().getDecorView(), "present-" + name);
    }
}
