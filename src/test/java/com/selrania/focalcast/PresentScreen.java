package com.selrania.focalcast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.app.MediaRouteButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrania.focalcast.database.Presentation2;
import com.selrania.focalcast.fragments.GivePresentationFragment;
import com.selrania.focalcast.presentation.PresentationLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The main screen started as SplashThread starts it, presenting a deck whose slides are in the image cache.
 */
public class PresentScreen {
  public final ActivityController<MainActivity> controller;
  public final MainActivity activity;
  public final GivePresentationFragment present;
  public final PresentationLoader deck;

  /** Starts MainActivity and presents a deck of this many slides, each one solid colour. */
  public PresentScreen(int slides) throws Exception {
    controller = Robolectric.buildActivity(MainActivity.class,
        new Intent().putExtra("intropresentation", false)).setup();
    activity = controller.get();
    File file = new File(activity.getFilesDir(), "deck.pdf");
    file.createNewFile();
    Presentation2 p = new Presentation2();
    p.title = file.getPath();
    p.numSlides = slides;
    deck = new PresentationLoader(p, activity);
    for (int i = 0; i < slides; i++) {
      Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
      b.eraseColor(0xFF000000 | (0xFF0000 >> (8 * i)));
      ByteArrayOutputStream o = new ByteArrayOutputStream();
      b.compress(Bitmap.CompressFormat.PNG, 100, o);
      ImageLoader.getInstance().getDiskCache().save("local://" + deck.buildTag(i), new ByteArrayInputStream(o.toByteArray()), null);
    }
    activity.presentationController.select(deck);
    activity.resetPresentation();
    present = (GivePresentationFragment) activity.presentationFragment;
    await(() -> present.getCurrentImageView() != null && present.getCurrentImageView().getDrawable() != null);
  }

  public MediaRouteButton castButton() {
    return (MediaRouteButton) find(activity.getWindow().getDecorView(), MediaRouteButton.class);
  }

  /** The cached image of slide i. */
  public byte[] slide(int i) throws Exception {
    return Files.readAllBytes(ImageLoader.getInstance().getDiskCache().get("local://" + deck.buildTag(i)).toPath());
  }

  public static String j(String s) {
    return s.replace('\'', '"');
  }

  public static void idle() throws Exception {
    for (int i = 0; i < 5; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  /** Idles the main looper until done, for 5 s or the given seconds. */
  public static void await(Callable<Boolean> done, int... seconds) throws Exception {
    for (int i = 0; i < 50 * (seconds.length > 0 ? seconds[0] : 5) && !done.call(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    assertTrue(done.call());
  }

  public static View find(View v, Class<?> type) {
    if (type.isInstance(v)) return v;
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      View found = find(((ViewGroup) v).getChildAt(i), type);
      if (found != null) return found;
    }
    return null;
  }

  public static View findText(View v, String text) {
    if (v instanceof TextView && ((TextView) v).getText().toString().equalsIgnoreCase(text)) return v;
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      View found = findText(((ViewGroup) v).getChildAt(i), text);
      if (found != null) return found;
    }
    return null;
  }
}
