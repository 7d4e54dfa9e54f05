package com.selrania.focalcast;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrania.focalcast.fragments.GivePresentationFragment;
import com.selrania.focalcast.presentation.PresentationManager;
import com.selrania.focalcast.utilities.SlideImageDownloaderManager;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * For the tests: MainActivity started as SplashThread starts it, and the taps and strokes a user
 * makes on it.
 */
final class MainScreen {
    private MainScreen() {
    }

    static ActivityController<MainActivity> start() throws InterruptedException {
        new PresentationManager().select(null); // the current presentation is static
        SlideImageDownloaderManager.getInstance().downloaders.clear(); // and so are the downloaders
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent("activity", null, RuntimeEnvironment.getApplication(), MainActivity.class)
                        .putExtra("intropresentation", false)).setup();
        idle(2000);
        return controller;
    }

    static void stop(ActivityController<MainActivity> controller) {
        controller.pause().stop().destroy();
        ImageLoader.getInstance().destroy(); // the next test's app sets it up again
    }

    /** From the saved list: tap the first presentation, then give on its details. */
    static GivePresentationFragment give(MainActivity activity) throws InterruptedException {
        ((RecyclerView) activity.findViewById(R.id.localstorage_gridView)).getChildAt(0).performClick();
        idle(1000);
        activity.findViewById(R.id.details_give_button).performClick();
        idle(2000);
        return (GivePresentationFragment) activity.presentationFragment;
    }

    static void drawer(MainActivity activity, int item) throws InterruptedException {
        ListView list = (ListView) activity.findViewById(R.id.left_drawer);
        list.performItemClick(list.getChildAt(item), item, item);
        idle(2000);
    }

    static void tab(GivePresentationFragment present, int index) throws InterruptedException {
        present.tabHost.getTabWidget().getChildTabViewAt(index).performClick();
        idle(300); // the board unlocks after 250 ms
    }

    /** A touch at (x, y) on the view, dispatched to the window as a finger's would be. */
    static void touch(View view, int action, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0));
    }

    static void stroke(View board, float x0, float y0, float x1, float y1, boolean lift) {
        touch(board, MotionEvent.ACTION_DOWN, x0, y0);
        for (int k = 1; k <= 8; k++) {
            touch(board, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * k / 8, y0 + (y1 - y0) * k / 8);
        }
        if (lift) {
            touch(board, MotionEvent.ACTION_UP, x1, y1);
        }
    }

    static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) { // background loaders run for real meanwhile
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
