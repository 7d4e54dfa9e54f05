package com.selrania.focalcast;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the app as Android would, under Robolectric. Sends the manifest's launcher intent,
 * follows the activities that the app starts, prints each screen's visible texts and saves each screen
 * as a PNG under target/screens/.
 *
 * Options (system properties): start.account=NAME adds a Google account to the device first;
 * start.open=FILE opens that file with the app (a VIEW intent); start.click=ID[,ID...] taps the views
 * with these resource ids, in order, on the screens that show them; start.seconds=N how long to follow.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
  private final List<ActivityController<?>> running = new ArrayList<>();
  private int shot;

  @Test
  public void start() throws Exception {
    String account = System.getProperty("start.account", "");
    if (!account.isEmpty()) {
      shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
          .addAccount(new Account(account, "com.google"));
    }
    List<String> clicks = new ArrayList<>();
    for (String c : System.getProperty("start.click", "").split(",")) if (!c.isEmpty()) clicks.add(c);
    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    String open = System.getProperty("start.open", "");
    if (!open.isEmpty()) {
      File f = new File(open).getAbsoluteFile();
      intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), mimeOf(f.getName()))
          .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }
    long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 20);
    Activity current = launch(intent);
    Dialog lastDialog = null;
    while (System.currentTimeMillis() < end) {
      settle();
      Intent next = shadowOf(current).getNextStartedActivity();
      if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      if (next != null && next.getComponent() != null
          && next.getComponent().getPackageName().equals(current.getPackageName())) {
        current = launch(next);
        continue;
      }
      Dialog dialog = ShadowDialog.getLatestDialog();
      if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
        lastDialog = dialog;
        show("dialog on " + current.getClass().getSimpleName(), dialog.getWindow().getDecorView());
      }
      if (!clicks.isEmpty()) {
        int id = current.getResources().getIdentifier(clicks.get(0), "id", current.getPackageName());
        View v = id == 0 ? null : current.findViewById(id);
        if (v == null && dialog != null && dialog.isShowing() && id != 0) v = dialog.findViewById(id);
        if (v != null && v.isShown()) {
          System.out.println("== tap " + clicks.remove(0));
          v.performClick();
          continue;
        }
      }
    }
    show(current.getClass().getSimpleName() + " (last)", current.getWindow().getDecorView());
  }

  private Activity launch(Intent intent) throws Exception {
    ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
    if (ri == null) throw new IllegalStateException("nothing in the manifest answers " + intent);
    @SuppressWarnings("unchecked")
    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(ri.activityInfo.name);
    ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
    running.add(c);
    settle();
    show(cls.getSimpleName(), c.get().getWindow().getDecorView());
    return c.get();
  }

  private static void settle() throws InterruptedException {
    for (int i = 0; i < 10; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
  }

  private void show(String name, View root) throws Exception {
    System.out.println("== screen " + (++shot) + ": " + name);
    List<String> texts = new ArrayList<>();
    collect(root, texts);
    for (String t : texts) System.out.println("   " + t);
    if (root.getWidth() == 0 || root.getHeight() == 0) return;
    Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(b));
    File dir = new File("target/screens");
    dir.mkdirs();
    try (FileOutputStream o = new FileOutputStream(new File(dir,
        String.format("%02d-%s.png", shot, name.replaceAll("[^A-Za-z0-9]+", "_"))))) {
      b.compress(Bitmap.CompressFormat.PNG, 100, o);
    }
  }

  private static void collect(View v, List<String> out) {
    if (!v.isShown()) return;
    if (v instanceof TextView) {
      CharSequence t = ((TextView) v).getText();
      if (t != null && t.length() > 0) out.add(t.toString());
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
    }
  }

  private static String mimeOf(String name) {
    String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
    String mime = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    return mime != null ? mime : "application/octet-stream";
  }
}
