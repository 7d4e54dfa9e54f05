package com.selrania.focalcast;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrania.focalcast.fragments.GivePresentationFragment;
import com.selrania.focalcast.presentation.PresentationManager;

import java.nio.file.Files;
import java.time.Duration;

import org.robolectric.android.controller.ActivityController;

/**
 * Test helper for the present screen's tests: MainActivity started as SplashThread starts it, with
 * a converted presentation in the folder, the store and the image cache (MainScreen.add); presenting
 * it from its details screen (give); idling; touches.
 */
public final class PresentRun {
    private PresentRun() {
    }

    /** MainActivity with a converted deck of this many slides (none: only what the folder holds). */
    public static ActivityController<MainActivity> start(int slides) throws Exception {
        // Zero or fewer slides adds nothing, and the screen shows only what the folder already
        // holds.
        if (slides > 0) {
            MainScreen.add("Deck.pptx", false, slides);
        }
        MainScreen.launch(MainScreen.launchIntent());
        // Two seconds of idling let the launch load the list before tests read it.
        idle(2000);
        return MainScreen.controller;
    }

    /** From the saved list: tap the presentation, then give on its details. */
    public static GivePresentationFragment give(MainActivity activity) throws Exception {
        ((RecyclerView) activity.findViewById(R.id.localstorage_gridView)).getChildAt(0).performClick();
        idle(1000);
        activity.findViewById(R.id.details_give_button).performClick();
        idle(2000);
        // After give, the activity's presentationFragment holds the present screen.
        return (GivePresentationFragment) activity.presentationFragment;
    }

    /** The cached image of the current presentation's slide i. */
    public static byte[] slide(int i) throws Exception {
        return Files.readAllBytes(ImageLoader.getInstance().getDiskCache()
                .get("local://" + PresentationManager.getCurrent().buildTag(i)).toPath());
    }

    public static void drawer(MainActivity activity, int item) throws Exception {
        MainScreen.drawer(activity, item);
        idle(2000);
    }

    public static void tab(GivePresentationFragment present, int index) throws Exception {
        present.tabHost.getTabWidget().getChildTabViewAt(index).performClick();
        idle(300); // the board unlocks after 250 ms
    }

    public static void idle(long millis) throws InterruptedException {
        // Steps of 100 ms, rounded up: idle(250) runs three steps, 300 ms. idleFor only moves the
        // looper's clock, so the real 20 ms sleep gives background threads time to run.
        for (long t = 0; t < millis; t += 100) { // background loaders run for real meanwhile
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** A touch at (x, y) on the view, dispatched to the window as a finger's would be. */
    public static void touch(View view, int action, float x, float y) {
        // Dispatched to the root view, so the event needs window coordinates; x and y are relative
        // to the view.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same; meta state is 0.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0));
    }

    public static void stroke(View board, float x0, float y0, float x1, float y1, boolean lift) {
        touch(board, MotionEvent.ACTION_DOWN, x0, y0);
        // Eight even moves; from (20, 30) to (220, 70) the first lands at (45, 35).
        for (int k = 1; k <= 8; k++) {
            touch(board, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * k / 8, y0 + (y1 - y0) * k / 8);
        }
        // Without the lift the stroke stays open, as the laser check needs.
        if (lift) {
            touch(board, MotionEvent.ACTION_UP, x1, y1);
        }
    }
}
