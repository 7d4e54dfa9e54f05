package com.selrania.focalcast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrania.focalcast.database.Presentation2;
import com.selrania.focalcast.database.PresentationStore;
import com.selrania.focalcast.fragments.GivePresentationFragment;
import com.selrania.focalcast.presentation.PresentationLoader;
import com.selrania.focalcast.presentation.PresentationManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * MainActivity started as SplashThread starts it, with a converted presentation of some slides (slide
 * i coloured rgb(200, 200 - 20 i, 200)) in the folder, the store and the image cache; and the taps that
 * reach its screens.
 */
final class AppRun {
    final ActivityController<MainActivity> controller;
    final MainActivity activity;

    AppRun(int slides) throws Exception {
        new PresentationManager().select(null); // the current presentation is static
        Application app = RuntimeEnvironment.getApplication();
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
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent("activity", null, app, MainActivity.class).putExtra("intropresentation", false)).setup();
        activity = controller.get();
        idle(2000);
    }

    void stop() {
        controller.pause().stop().destroy();
        ImageLoader.getInstance().destroy(); // the next test's app sets it up again
    }

    /** From the saved list: tap the presentation, then give on its details. */
    GivePresentationFragment give() throws Exception {
        ((RecyclerView) activity.findViewById(R.id.localstorage_gridView)).getChildAt(0).performClick();
        idle(1000);
        activity.findViewById(R.id.details_give_button).performClick();
        idle(2000);
        return (GivePresentationFragment) activity.presentationFragment;
    }

    void drawer(int item) throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.left_drawer);
        list.performItemClick(list.getChildAt(item), item, item);
        idle(2000);
    }

    void tab(GivePresentationFragment present, int index) throws Exception {
        present.tabHost.getTabWidget().getChildTabViewAt(index).performClick();
        idle(300); // the board unlocks after 250 ms
    }

    static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) { // background loaders run for real meanwhile
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
