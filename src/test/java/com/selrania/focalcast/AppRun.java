package com.selrania.focalcast;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrania.focalcast.database.Presentation2;
import com.selrania.focalcast.database.PresentationStore;
import com.selrania.focalcast.presentation.PresentationLoader;
import com.selrania.focalcast.presentation.PresentationManager;
import com.selrania.focalcast.utilities.SlideImageDownloaderManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts MainActivity as SplashThread does for a signed-in user; seeds and resets the app's state. */
final class AppRun {
    static Intent launchIntent() {
        return new Intent("activity", null, RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("intropresentation", false);
    }

    static MainActivity start(Intent intent) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
    }

    static File write(String name) throws IOException {
        File file = new File(FocalCastApplication.getPresDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        return file;
    }

    /** A stored presentation with its slide count and every slide image in the image cache. */
    static Presentation2 add(String name, boolean favourite, int slides) throws IOException {
        File file = write(name);
        PresentationStore store = new PresentationStore(RuntimeEnvironment.getApplication());
        store.open();
        Presentation2 item = store.insert(file.getPath(), true, favourite);
        item.numSlides = slides;
        store.update(item);
        PresentationLoader loader = new PresentationLoader(item, RuntimeEnvironment.getApplication());
        for (int i = 0; i < slides; i++) {
            Bitmap slide = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            slide.eraseColor(Color.RED);
            ImageLoader.getInstance().getDiskCache().save("local://" + loader.buildTag(i), slide);
        }
        return item;
    }

    /** Waits for slide rendering first: the app's crash handler ends the JVM on its exceptions. */
    /** The texts of the view with this id in each child of the list, in order. */
    static String texts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts.toString();
    }

    static void reset() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(60, TimeUnit.SECONDS);
        SlideImageDownloaderManager.getInstance().downloaders.clear();
        new PresentationManager().select(null);
        ImageLoader.getInstance().destroy();
    }
}
