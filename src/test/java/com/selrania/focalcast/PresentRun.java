package com.selrania.focalcast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrania.focalcast.database.Presentation2;
import com.selrania.focalcast.database.PresentationStore;
import com.selrania.focalcast.fragments.GivePresentationFragment;
import com.selrania.focalcast.presentation.PresentationLoader;
import com.selrania.focalcast.presentation.PresentationManager;
import com.selrania.focalcast.utilities.SlideImageDownloaderManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper for the present screen's tests: MainActivity started as SplashThread starts it, with
 * a converted presentation in the folder, the store and the image cache (slide i is grey-violet, its
 * green 200 - 20 * i); presenting it from its details screen (give); idling; touches.
 */
public final class PresentRun {
    private PresentRun() {
    }

    /** MainActivity with a converted deck of this many slides (none: only what the folder holds). */
    public static ActivityController<MainActivity> start(int slides) throws Exception {
        new PresentationManager().select(null); // the current presentation is static
        SlideImageDownloaderManager.getInstance().downloaders.clear(); // and so are the downloaders
        Application app = RuntimeEnvironment.getApplication();
        if (slides > 0) {
            seed(app, slides);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent("activity", null, app, MainActivity.class).putExtra("intropresentation", false)).setup();
        idle(2000);
        return controller;
    }

    private static void seed(Application app, int slides) throws Exception {
        File deck = new File(FocalCastApplication.getPresDir(), "Deck.pptx");
        Files.write(deck.toPath(), new byte[] {'P', 'K'});
        PresentationStore store = new PresentationStore(app);
        store.open();
        Presentation2 row = store.insert(deck.getPath(), true, false);
        row.numSlides = slides;
        row.presLoaded = true;
        store.update(row);
        PresentationLoader loader = new PresentationLoader(row, app);
        for (int i = 0; i < slides; i++) { // cached as WelcomeCopyTask caches slides
            Bitmap slide = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            slide.eraseColor(Color.rgb(200, 200 - 20 * i, 200));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            slide.compress(Bitmap.CompressFormat.PNG, 100, png);
            ImageLoader.getInstance().loadImageSync("local://" + loader.buildTag(i), new DisplayImageOptions.Builder()
                    .extraForDownloader(new ByteArrayInputStream(png.toByteArray())).cacheOnDisk(true).build());
        }
    }

    public static void stop(ActivityController<MainActivity> controller) {
        controller.pause().stop().destroy();
        ImageLoader.getInstance().destroy(); // the next test's app sets it up again
    }

    /** From the saved list: tap the presentation, then give on its details. */
    public static GivePresentationFragment give(MainActivity activity) throws Exception {
        ((RecyclerView) activity.findViewById(R.id.localstorage_gridView)).getChildAt(0).performClick();
        idle(1000);
        activity.findViewById(R.id.details_give_button).performClick();
        idle(2000);
        return (GivePresentationFragment) activity.presentationFragment;
    }

    public static void drawer(MainActivity activity, int item) throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.left_drawer);
        list.performItemClick(list.getChildAt(item), item, item);
        idle(2000);
    }

    public static void tab(GivePresentationFragment present, int index) throws Exception {
        present.tabHost.getTabWidget().getChildTabViewAt(index).performClick();
        idle(300); // the board unlocks after 250 ms
    }

    public static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) { // background loaders run for real meanwhile
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** A touch at (x, y) on the view, dispatched to the window as a finger's would be. */
    public static void touch(View view, int action, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0));
    }

    public static void stroke(View board, float x0, float y0, float x1, float y1, boolean lift) {
        touch(board, MotionEvent.ACTION_DOWN, x0, y0);
        for (int k = 1; k <= 8; k++) {
            touch(board, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * k / 8, y0 + (y1 - y0) * k / 8);
        }
        if (lift) {
            touch(board, MotionEvent.ACTION_UP, x1, y1);
        }
    }
}
