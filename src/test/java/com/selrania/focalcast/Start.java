/*
 * Drives the app as a user would under Robolectric, starting from the launcher intent, or a VIEW
 * intent when start.open is set. Launched activities are kept on a stack of ActivityControllers,
 * with a deque of request codes moved in step with it. follow polls the top activity for newly
 * started activities, finishing, dialogs and scripted clicks, and each event pushes the deadline
 * back by start.seconds. Every screen's shown texts are printed and its drawing saved as a
 * numbered PNG. Other tests reuse the static helpers: await, settle, withText, find, screen,
 * probeServer and registerBilling.
 */
package com.selrania.focalcast;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.android.vending.billing.InAppBillingServiceStandIn;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the app as Android would, under Robolectric. Sends the manifest's launcher intent,
 * follows the activities that the app starts (handing back results), prints each screen's visible texts
 * and saves each screen as a PNG under target/screens/. Options (start.account, start.open, start.drop,
 * start.click (resource ids, or shown texts), start.seconds, start.twice): see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
  /**
   * The top of the stack is the activity in front. Every push or pop here has a matching push or
   * pop on requestCodes, where -1 marks an activity not started for a result.
   */
  private final Deque<ActivityController<?>> stack = new ArrayDeque<>();
  private final Deque<Integer> requestCodes = new ArrayDeque<>();
  /**
   * Counts saved screens, giving the number in both the printout and the file name. Screen 3 named
   * "MainActivity after tap Next" becomes 03-MainActivity_after_tap_Next.png.
   */
  private int shot;
  /**
   * A wall-clock deadline in milliseconds; launch calls extend before follow's loop first checks
   * it.
   */
  private long end;
  /**
   * Keeps showDialog from saving the same dialog twice.
   */
  private Dialog lastDialog;
  /** start.cast: a message the Cast receiver app sends once the app listens on its namespace. */
  private String castMessage = System.getProperty("start.cast", "");

  /** A local server answering the connectivity probe with 204, as the real probe URL does. */
  public static HttpServer probeServer() throws Exception {
    // Port 0 lets the system choose a free port on the loopback address; the URL set below carries
    // whichever port was chosen.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", x -> {
      x.getResponseHeaders().set("Content-Length", "0");
      // A length of -1 sends the 204 with no body.
      x.sendResponseHeaders(204, -1);
      x.close();
    });
    server.start();
    System.setProperty("focalcast.connectivity.url",
        "http://127.0.0.1:" + server.getAddress().getPort() + "/generate_204");
    return server;
  }

  /** Lets the app's billing setup bind the billing stand-in, as the Play Store's service; returns it. */
  public static InAppBillingServiceStandIn registerBilling() {
    Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
    InAppBillingServiceStandIn billing = new InAppBillingServiceStandIn(RuntimeEnvironment.getApplication());
    // Any bindService with this intent is handed the given binder under the Play Store's component
    // name.
    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
        new ComponentName("com.android.vending", InAppBillingServiceStandIn.class.getName()), billing);
    return billing;
  }

  @Test
  public void start() throws Exception {
    // Deletes the previous run's screens so the directory holds only this run's; listFiles gives
    // null when the directory does not exist.
    File[] old = new File("target/screens").listFiles();
    for (int i = 0; old != null && i < old.length; i++) old[i].delete();
    HttpServer probe = probeServer();
    registerBilling();
    com.zamzar.ConversionServiceStandIn conversion = com.zamzar.ConversionServiceStandIn.startLocal();
    System.setProperty("focalcast.zamzar.url", conversion.getUrl());
    String display = System.getProperty("start.display", "");
    // start.display adds a Wi-Fi display with that name before the app starts.
    if (!display.isEmpty()) org.robolectric.shadows.ShadowDisplayManager.addDisplay(display, android.view.Display.TYPE_WIFI);
    String airplay = System.getProperty("start.airplay", "");
    // Created only when start.airplay names one, on the mDNS address, which defaults to 127.0.0.1.
    airplay.receiver.AirPlayReceiver receiver = airplay.isEmpty() ? null : new airplay.receiver.AirPlayReceiver(airplay,
        java.net.InetAddress.getByName(System.getProperty("focalcast.mdns.address", "127.0.0.1")));
    if (receiver != null) receiver.begin();
    // Splitting an empty property yields one empty string, hence the skip. Each listed file is
    // copied by name into the app's external "pres" dir, and Files.copy fails if that name is
    // already there.
    for (String d : System.getProperty("start.drop", "").split(",")) {
      if (d.isEmpty()) continue;
      File f = new File(d), pres = RuntimeEnvironment.getApplication().getExternalFilesDir("pres");
      pres.mkdirs();
      java.nio.file.Files.copy(f.toPath(), new File(pres, f.getName()).toPath());
    }
    String account = System.getProperty("start.account", "");
    if (!account.isEmpty()) {
      shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
          .addAccount(new Account(account, "com.google"));
    }
    List<String> clicks = new ArrayList<>();
    // The same empty-string skip as start.drop; a click entry stays queued until follow consumes
    // it.
    for (String c : System.getProperty("start.click", "").split(",")) if (!c.isEmpty()) clicks.add(c);
    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    String open = System.getProperty("start.open", "");
    if (!open.isEmpty()) {
      File f = new File(open).getAbsoluteFile();
      // The MIME type comes from the file's extension, so the app is resolved and started as for a
      // VIEW of that file.
      intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), mimeOf(f.getName()))
          .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }
    // With start.twice the same intent and the remaining clicks run again on an emptied stack. The
    // preferences and files left by the first run stay in place.
    for (int run = Boolean.getBoolean("start.twice") ? 2 : 1; run > 0; run--) {
      follow(intent, clicks);
      // Only the top is still resumed; launch already paused and stopped those below, so each is
      // then destroyed top down.
      if (!stack.isEmpty()) stack.peek().pause().stop();
      while (!stack.isEmpty()) stack.pop().destroy();
      requestCodes.clear();
      if (run > 1) System.out.println("== start again");
    }
    probe.stop(0);
    conversion.stop();
    // Prints what the app sent to the Cast device over the whole run.
    for (String sent : com.google.android.gms.cast.CastDevice.device.sent) System.out.println("== sent to the Cast receiver: " + sent);
    if (receiver != null) {
      System.out.println("== AirPlay receiver " + airplay + ": shows " + receiver.shownKey + ", cached "
          + receiver.cached.keySet() + ", stops " + receiver.stops);
      receiver.end();
    }
  }

  /**
   * Each pass settles, then handles at most one event and continues: a started activity, a
   * finishing one, the Cast message, then the first click entry. When nothing happens the loop
   * just keeps settling until the deadline passes or the stack empties.
   */
  private void follow(Intent intent, List<String> clicks) throws Exception {
    launch(intent, -1);
    while (System.currentTimeMillis() < end && !stack.isEmpty()) {
      settle();
      Activity current = stack.peek().get();
      // Covers both startActivity and startActivityForResult, and takes the entry off the queue; a
      // request code below 0 marks a plain start.
      IntentForResult next = shadowOf(current).getNextStartedActivityForResult();
      if (next != null) {
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next.intent, 0);
        // Only activities of this app are launched. An outside one expecting a result is answered
        // RESULT_CANCELED, and a plain one is only logged.
        if (ri != null && ri.activityInfo.packageName.equals(current.getPackageName())) {
          launch(next.intent, next.requestCode);
        } else if (next.requestCode >= 0) {
          System.out.println("== " + next.intent + " for result " + next.requestCode + ": RESULT_CANCELED");
          // The pause and resume around the result match Android, which delivers onActivityResult
          // before onResume.
          stack.peek().pause();
          shadowOf(current).callOnActivityResult(next.requestCode, Activity.RESULT_CANCELED, null);
          stack.peek().resume();
        } else {
          System.out.println("== started outside the app: " + next.intent);
        }
        continue;
      }
      if (current.isFinishing()) {
        settle(); // an activity may finish from a background thread before its start reaches the main looper
        // If the finishing activity also started another, the next pass launches that one first,
        // and the pop waits until then.
        if (shadowOf(current).peekNextStartedActivityForResult() != null) continue;
        int requestCode = requestCodes.pop();
        stack.pop().pause().stop().destroy();
        if (stack.isEmpty()) break;
        // restart moves the activity below from stopped to started; the result is then delivered
        // before resume, as Android does.
        ActivityController<?> back = stack.peek().restart();
        if (requestCode >= 0) {
          shadowOf(back.get()).callOnActivityResult(requestCode, shadowOf(current).getResultCode(),
              shadowOf(current).getResultIntent());
        }
        back.resume();
        settle();
        show(back.get().getClass().getSimpleName(), back.get().getWindow().getDecorView());
        continue;
      }
      Dialog dialog = showDialog(current);
      // Sent once: cleared only after receive reports it was delivered, so it is tried on each
      // pass until the app listens on that namespace.
      if (!castMessage.isEmpty()
          && com.google.android.gms.cast.CastDevice.receive("urn:x-cast:com.ls.cast.focalcast", castMessage)) {
        System.out.println("== the Cast receiver sends " + castMessage);
        castMessage = "";
      }
      // "wait:N" settles for N seconds of wall time, so "wait:3" waits 3000 ms, then counts as an
      // event.
      if (!clicks.isEmpty() && clicks.get(0).startsWith("wait:")) {
        long until = System.currentTimeMillis() + 1000L * Integer.parseInt(clicks.remove(0).substring(5));
        while (System.currentTimeMillis() < until) settle();
        extend();
        continue;
      }
      if (!clicks.isEmpty() && clicks.get(0).startsWith("menu:")) {
        String item = clicks.remove(0);
        System.out.println("== menu " + item.substring(5));
        // The part after "menu:" is taken as an id resource name; an unknown name gives id 0.
        shadowOf(current).clickMenuItem(current.getResources().getIdentifier(item.substring(5), "id", current.getPackageName()));
        extend();
        settle();
        showDialog(current);
        continue;
      }
      if (!clicks.isEmpty()) {
        // An entry that names an id resource is looked up in the activity, then in a showing
        // dialog. Otherwise it is matched as shown text, dialog first. If no shown view is found,
        // the entry stays queued and is retried on the next pass until the deadline.
        int id = current.getResources().getIdentifier(clicks.get(0), "id", current.getPackageName());
        View v = id == 0 ? null : current.findViewById(id);
        if (v == null && dialog != null && dialog.isShowing() && id != 0) v = dialog.findViewById(id);
        if (id == 0 && dialog != null && dialog.isShowing()) v = withText(dialog.getWindow().getDecorView(), clicks.get(0));
        if (id == 0 && v == null) v = withText(current.getWindow().getDecorView(), clicks.get(0));
        if (v != null && v.isShown()) {
          String tapped = clicks.remove(0);
          tap(v);
          extend();
          // The short idle lets a dialog opened right after the tap be saved before the longer
          // settles.
          shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
          showDialog(current);
          settle();
          settle();
          show(current.getClass().getSimpleName() + " after tap " + tapped, current.getWindow().getDecorView());
          continue;
        }
      }
    }
    if (!stack.isEmpty()) {
      Activity last = stack.peek().get();
      show(last.getClass().getSimpleName() + " (last)", last.getWindow().getDecorView());
    }
  }

  /** The shown view whose text is this, or null. */
  public static View withText(View v, String text) {
    if (!v.isShown()) return null;
    if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return v;
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      View found = withText(((ViewGroup) v).getChildAt(i), text);
      if (found != null) return found;
    }
    return null;
  }

  /** The first view of this type in the tree, or null. */
  public static <T extends View> T find(View v, Class<T> type) {
    // Unlike withText, this ignores visibility.
    if (type.isInstance(v)) return type.cast(v);
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      T found = find(((ViewGroup) v).getChildAt(i), type);
      if (found != null) return found;
    }
    return null;
  }

  /** Taps the view, or its nearest clickable parent; in a list (an AdapterView), taps its row as the list does. */
  private static void tap(View v) {
    // If any ancestor is an AdapterView, the item click goes to the row just below it, with that
    // row's position and id, as a real tap on a list row would.
    for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
      if (row.getParent() instanceof android.widget.AdapterView) {
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        return;
      }
    }
    while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
    v.performClick();
  }

  /** Saves the latest dialog if it is new and showing; returns it. */
  private Dialog showDialog(Activity current) throws Exception {
    // The latest dialog may be old or already dismissed; it is still returned, so callers check
    // isShowing.
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
      lastDialog = dialog;
      show("dialog on " + current.getClass().getSimpleName(), dialog.getWindow().getDecorView());
    }
    return dialog;
  }

  /** Starts the activity that answers the intent on top of the current one, which is paused and stopped. */
  private void launch(Intent intent, int requestCode) throws Exception {
    ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
    if (ri == null) throw new IllegalStateException("nothing in the manifest answers " + intent);
    @SuppressWarnings("unchecked")
    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(ri.activityInfo.name);
    ActivityController<?> below = stack.peek();
    // The order matches Android: the one below pauses, the new one is created through resume, then
    // the one below stops.
    if (below != null) below.pause();
    ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
    if (below != null) {
      below.stop();
      // An activity that finished while starting the next, such as a splash, leaves the stack with
      // its request code, so going back skips it.
      if (below.get().isFinishing()) {
        stack.pop();
        below.destroy();
        requestCodes.pop();
      }
    }
    stack.push(c);
    requestCodes.push(requestCode);
    settle();
    extend();
    show(cls.getSimpleName(), c.get().getWindow().getDecorView());
  }

  /** A new screen or tap: the run ends start.seconds from now, unless something else happens. */
  private void extend() {
    // start.seconds defaults to 20, so a run ends 20 s after the last event.
    end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 20);
  }

  /** Lets the main looper and the app's background threads run until done holds; fails after 30 s. */
  public static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
    // done is checked before the first step, so a condition already true costs no time.
    for (long stop = System.currentTimeMillis() + 30000; !done.call(); step()) {
      if (System.currentTimeMillis() > stop) throw new AssertionError("still not done after 30 s");
    }
  }

  public static void settle() throws InterruptedException {
    // Ten steps move the looper clock by 500 ms and take about 500 ms of real time.
    for (int i = 0; i < 10; i++) step();
  }

  private static void step() throws InterruptedException {
    // The paused looper's clock moves only as it is told; the sleep gives the app's background
    // threads the same real time.
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); // the clock moves as time does
    Thread.sleep(50);
  }

  private void show(String name, View root) throws Exception {
    System.out.println("== screen " + (++shot) + ": " + name);
    List<String> texts = new ArrayList<>();
    collect(root, texts);
    for (String t : texts) System.out.println("   " + t);
    // A zero-sized view cannot become a bitmap, so it gets its texts printed but no PNG.
    if (root.getWidth() == 0 || root.getHeight() == 0) return;
    screen(root, String.format("%02d-%s", shot, name.replaceAll("[^A-Za-z0-9]+", "_")));
  }

  /** Draws the view into a bitmap, saved as target/screens/NAME.png. */
  public static Bitmap screen(View root, String name) throws Exception {
    Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(b));
    new File("target/screens").mkdirs();
    try (FileOutputStream o = new FileOutputStream("target/screens/" + name + ".png")) {
      b.compress(Bitmap.CompressFormat.PNG, 100, o);
    }
    return b;
  }

  private static void collect(View v, List<String> out) {
    // Hidden subtrees are skipped; empty texts are not listed.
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
    // A name without a dot uses the whole lowercased name as the extension. "Deck.PDF" gives
    // "pdf"; anything the map does not know becomes application/octet-stream.
    String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
    String mime = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    return mime != null ? mime : "application/octet-stream";
  }
}
