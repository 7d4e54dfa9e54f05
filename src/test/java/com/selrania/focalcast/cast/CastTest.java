/*
 * Drives the cast flow end to end under Robolectric. start() opens the main screen, presents a
 * deck and reads MainActivity's private castSender by reflection. connect() taps the media route
 * button, picks the only listed route and waits until the device accepts the handshake on NS.
 * session() then plays the receiver's sender-id message and waits for the first change_slide.
 * Tests read what the device recorded in CastDevice.device.sent through sent(), fetch the current
 * slide over HTTP, and talk to the websocket with the JDK client; clearDevice and stopServers
 * bracket each test around that shared record and the live connections.
 */
package com.selrania.focalcast.cast;

import static com.selrania.focalcast.Start.await;
import static com.selrania.focalcast.Start.settle;
import static com.selrania.focalcast.Start.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.MediaRouteButton;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.cast.CastDevice;
import com.selrania.focalcast.MainActivity;
import com.selrania.focalcast.MainScreen;
import com.selrania.focalcast.PresentRun;
import com.selrania.focalcast.R;
import com.selrania.focalcast.Start;
import com.selrania.focalcast.airplay.CastManager;
import com.selrania.focalcast.airplay.dialog.RouteChooserDialog;
import com.selrania.focalcast.chalkboard.ChalkboardView;
import com.selrania.focalcast.fragments.GivePresentationFragment;

import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.WebSocket;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Casting from the present screen to the stand-in Cast device: the chooser, the session, the local slide
 * server (HTTP 10374, websocket 10375) and the receiver's messages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CastTest {
  /**
   * Namespace passed to every CastDevice.receive call in these tests, both for the handshake and
   * for receiver messages.
   */
  static final String NS = "urn:x-cast:com.ls.cast.focalcast";
  ActivityController<MainActivity> controller;
  MainActivity activity;
  GivePresentationFragment present;
  /**
   * Taken from MainActivity in start(); a test that disconnects it itself sets it to null so
   * stopServers does not disconnect it again.
   */
  CastSender sender;
  /**
   * Set only by the websocket test; stopServers aborts it so the connection does not outlive the
   * test.
   */
  WebSocket ws;

  @Before
  public void clearDevice() {
    // CastDevice.device is static and shared by every test, so its message log must be emptied
    // here or sent() could find a message from an earlier test.
    CastDevice.device.sent.clear();
  }

  @After
  public void stopServers() throws Exception {
    // Teardown order: client socket first, then the sender, then 100 ms for their threads before
    // the main screen stops; a test that already paused and dropped the controller skips that last
    // step.
    if (ws != null) ws.abort();
    if (sender != null) sender.disconnect();
    Thread.sleep(100);
    if (controller != null) MainScreen.stop();
  }

  /** Starts the main screen as SplashThread does and presents a two-slide deck from the image cache. */
  void start() throws Exception {
    controller = PresentRun.start(2);
    activity = controller.get();
    present = PresentRun.give(activity);
    // castSender is private, so it is read by reflection; renaming that field makes this lookup
    // throw NoSuchFieldException.
    java.lang.reflect.Field f = MainActivity.class.getDeclaredField("castSender");
    f.setAccessible(true);
    sender = (CastSender) f.get(activity);
  }

  MediaRouteButton castButton() {
    return Start.find(activity.getWindow().getDecorView(), MediaRouteButton.class);
  }

  /** Taps the cast button and picks the Cast device in the chooser. */
  void connect() throws Exception {
    castButton().performClick();
    settle();
    // The tap must open the app's RouteChooserDialog listing exactly one route, whose first row
    // shows the device's friendly name.
    Dialog chooser = ShadowDialog.getLatestDialog();
    assertTrue(chooser instanceof RouteChooserDialog);
    ListView routes = chooser.findViewById(R.id.media_route_list);
    assertEquals(1, routes.getAdapter().getCount());
    assertEquals(CastDevice.device.getFriendlyName(), ((TextView) routes.getAdapter().getView(0, null, routes).findViewById(android.R.id.text1)).getText());
    routes.performItemClick(routes.getChildAt(0), 0, 0);
    // receive reports whether the message was taken, so polling until it is true waits for the
    // session to open; the disconnect test later uses the same call, expecting false, to prove the
    // session is gone.
    await(() -> CastDevice.receive(NS, "HelloAndroid"));
  }

  /** Connects, and the receiver assigns this sender its id. */
  void session() throws Exception {
    start();
    connect();
    // j turns the single quotes into double ones; the id s1 is what later websocket deltas carry
    // as senderId and what picks the local participant.
    CastDevice.receive(NS, j("{'UserSenderId':'s1'}"));
    // The first change_slide marks the sender as set up; by then the userinfo, socket, url and
    // presentation_changed messages read by later tests have been sent too.
    await(() -> sent("change_slide") != null);
  }

  @Test
  public void chooserConnectsAndUnselectDisconnects() throws Exception {
    start();
    connect();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    // Connecting stores the route id as cast: plus the friendly name, along with a non-empty
    // session id; storedRouteReconnectsOnLaterStart seeds these same keys.
    assertEquals("cast:" + CastDevice.device.getFriendlyName(), prefs.getString("M_ROUTE_ID", ""));
    assertFalse(prefs.getString("M_SESSION_ID", "").isEmpty());
    assertEquals("text", new JSONObject(CastDevice.device.sent.get(0)).getString("type"));
    assertTrue(sender.server.isAlive());

    // A second tap while connected unselects the route. The reads below default to null, so the
    // keys must have been reset to empty strings rather than removed; the handshake is then
    // refused and the polling task stops.
    castButton().performClick();
    settle();
    assertEquals("", prefs.getString("M_ROUTE_ID", null));
    assertEquals("", prefs.getString("M_SESSION_ID", null));
    assertFalse(CastDevice.receive(NS, "HelloAndroid"));
    assertFalse(sender.pollingTask.running);
    sender = null;
    // Pausing stops both servers even though no websocket client ever connected.
    Thread.sleep(100);
    controller.pause();
    controller = null;
    // Binding both ports succeeds only once the slide and websocket servers have let them go;
    // otherwise a BindException fails the test.
    new ServerSocket(10375).close();
    new ServerSocket(10374).close();
  }

  @Test
  public void storedRouteReconnectsOnLaterStart() throws Exception {
    // commit writes synchronously, so the seeded route and session are in place before start()
    // reads them.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("M_ROUTE_ID", "cast:" + CastDevice.device.getFriendlyName()).putString("M_SESSION_ID", "earlier").commit();
    start();
    await(() -> CastDevice.receive(NS, "HelloAndroid"));
    String session = PreferenceManager.getDefaultSharedPreferences(activity).getString("M_SESSION_ID", "");
    // A new session replaces the seeded one, so the stored id must be neither empty nor the seeded
    // value.
    assertFalse(session.isEmpty() || session.equals("earlier"));
  }

  @Test
  public void slideServerAndWebsocketFollowTheBoard() throws Exception {
    session();
    // The announced URLs use the device's network address, while the test itself connects over
    // loopback.
    String host = CastManager.getLocalAddress().getHostAddress();
    assertEquals("", new JSONObject(sent("userinfo")).getString("name"));
    assertEquals("ws://" + host + ":10375", new JSONObject(sent("socket")).getString("data"));
    assertEquals("http://" + host + ":10374", new JSONObject(sent("url")).getString("data"));
    JSONObject changed = new JSONObject(sent("presentation_changed")).getJSONObject("attributes");
    assertEquals("Deck.pptx", changed.getString("presentation_name"));
    assertEquals(2, changed.getInt("slide_count"));
    // The root of the slide server must serve exactly slide 0's bytes as rendered by PresentRun.
    assertArrayEquals(PresentRun.slide(0), fetch());

    BlockingQueue<String> received = new LinkedBlockingQueue<>();
    // The listener asks for one more message after each text so the JDK client keeps delivering;
    // returning null tells the client the data may be reclaimed at once.
    ws = HttpClient.newHttpClient().newWebSocketBuilder().buildAsync(URI.create("ws://127.0.0.1:10375/"),
        new WebSocket.Listener() {
          @Override
          public CompletionStage<?> onText(WebSocket socket, CharSequence data, boolean last) {
            received.add(data.toString());
            socket.request(1);
            return null;
          }
        }).get(5, TimeUnit.SECONDS);
    // The client sends the same handshake string the device uses, then 200 ms pass before the
    // board is touched.
    ws.sendText("HelloAndroid", true).get();
    Thread.sleep(200);

    // A stroke drawn on the phone reaches the websocket client as a delta.
    ChalkboardView board = present.drawingOptions.getCurrentView().board;
    // Idling the main looper 300 ms runs the delayed unlock before any touch is dispatched.
    present.drawingOptions.getCurrentView().unlockDelayed();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    long t = SystemClock.uptimeMillis();
    // Down at (5,5), move and up at (15,10) make one path; the first delta's first action is start
    // and it carries s1 from session().
    board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
    board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 15, 10, 0));
    board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 15, 10, 0));
    JSONObject delta = new JSONObject(received.poll(5, TimeUnit.SECONDS));
    assertEquals("action", delta.getString("type"));
    assertEquals("s1", delta.getString("senderId"));
    assertEquals("start", delta.getJSONArray("actions").getJSONObject(0).getString("action"));
    assertEquals(1, board.paths.size());

    // The client's own stroke, then its undo and clear, are replayed on the phone's board; its 4:3
    // canvas maps onto the 16:9 slide, x by the widths and y by the heights.
    ws.sendText(j("{'actions':[{'action':'start'},{'action':'move','x':'1','y':'1','color':'#00ff00','alpha':255,"
        + "'stroke':3},{'action':'line','x':'9','y':'9'},{'action':'end'}],'width':'40','height':'30'}"), true).get();
    // The client's stroke ends at (9,9) on a 40 by 30 canvas, so its right edge is 9/40 of the
    // slide width and its bottom 9/30 of the slide height; on a 1600 by 900 slide that is 360 and
    // 270.
    await(() -> board.paths.size() == 2);
    RectF slide = present.drawingOptions.getImageRectF(), stroke = new RectF();
    board.paths.get(1).computeBounds(stroke, true);
    assertEquals(9 * slide.width() / 40, stroke.right, 0.01f);
    assertEquals(9 * slide.height() / 30, stroke.bottom, 0.01f);
    // send_old_paths asks for the whole log, which must arrive as a message of type paths after
    // any action deltas still queued.
    ws.sendText("send_old_paths", true).get();
    String paths = received.poll(5, TimeUnit.SECONDS);
    while (paths != null && "action".equals(new JSONObject(paths).optString("type"))) {
      paths = received.poll(5, TimeUnit.SECONDS); // the poller sends the board's log as it finds it, a stroke maybe in parts
    }
    assertEquals("paths", new JSONObject(paths).getString("type"));
    // Splitting on the quoted word start counts strokes: two start actions split the text into
    // three pieces, so length minus one must be 2, one per path on the board.
    assertEquals(2, paths.split("\"start\"").length - 1);
    // undo removes the latest path, leaving one; clear then empties the board.
    ws.sendText(j("{'actions':[{'action':'undo'}],'width':'40','height':'30'}"), true).get();
    await(() -> board.paths.size() == 1);
    ws.sendText(j("{'actions':[{'action':'clear'}],'width':'40','height':'30'}"), true).get();
    await(() -> board.paths.isEmpty());

    // Turning the page announces the new slide, which the server then serves.
    CastDevice.device.sent.clear();
    // The log was emptied just before, so sent("change_slide") finds only the message for this
    // page turn and not the one from session().
    present.viewPager.setCurrentItem(1);
    await(() -> sent("change_slide") != null);
    // slide_number here is the pager's index: page 1 is the deck's second slide, and the server
    // then serves that slide's image.
    assertEquals(1, new JSONObject(sent("change_slide")).getJSONObject("attributes").getInt("slide_number"));
    assertArrayEquals(PresentRun.slide(1), fetch());
  }

  @Test
  public void receiverMessagesMovePagerStoreParticipantsAndAskForAnswers() throws Exception {
    session();
    // A change_slide naming another presentation leaves the pager on 0; the same message naming
    // Deck.pptx moves it to page 1.
    CastDevice.receive(NS, j("{'type':'change_slide','attributes':{'presentation_name':'other.pdf','slide_number':1}}"));
    settle();
    assertEquals(0, present.viewPager.getCurrentItem());
    CastDevice.receive(NS, j("{'type':'change_slide','attributes':{'presentation_name':'Deck.pptx','slide_number':1}}"));
    settle();
    assertEquals(1, present.viewPager.getCurrentItem());

    CastDevice.receive(NS, j("{'type':'participant_list','participants':[{'senderId':'s2','name':'Bob'},"
        + "{'senderId':'s1','name':'Ann','email':'a@x'}]}"));
    settle();
    // Both participants are stored; the one whose senderId is s1, the id assigned in session(),
    // becomes localParticipant.
    assertEquals(2, sender.participants.size());
    assertEquals("Ann", sender.localParticipant.name);

    CastDevice.receive(NS, j("{'type':'request','request_type':'observer','senderId':'s2','request_contents':"
        + "{'requester':{'senderId':'s2','name':'Bob'},'request_type':'observer'}}"));
    settle();
    // An observer request shows no Accept prompt; only the collaboration request below does, and
    // with an empty name the prompt uses the email.
    assertNull(withText(activity.getWindow().getDecorView(), "Accept"));
    CastDevice.receive(NS, j("{'type':'request','request_type':'collaboration','senderId':'s2','request_contents':"
        + "{'requester':{'senderId':'s2','name':'','email':'b@x'},'request_type':'collaboration','accepted':false}}"));
    settle();
    assertTrue(withText(activity.getWindow().getDecorView(), "b@x has requested to collaborate.") != null);
    CastDevice.device.sent.clear();
    // The log was cleared just before, so the request message found is the answer: type response,
    // accepted true, requester echoed back.
    withText(activity.getWindow().getDecorView(), "Accept").performClick();
    JSONObject answer = new JSONObject(sent("request"));
    assertEquals("response", answer.getString("request_type"));
    assertTrue(answer.getJSONObject("request_contents").getBoolean("accepted"));
    assertEquals("b@x", answer.getJSONObject("request_contents").getJSONObject("requester").getString("email"));
  }

  /**
   * Fetches the slide server's root over loopback and requires a 200 answer with a PNG content
   * type before returning the bytes.
   */
  static byte[] fetch() throws Exception {
    HttpResponse<byte[]> r = HttpClient.newHttpClient().send(
        HttpRequest.newBuilder(URI.create("http://127.0.0.1:10374/")).build(), HttpResponse.BodyHandlers.ofByteArray());
    assertEquals(200, r.statusCode());
    assertEquals("image/png", r.headers().firstValue("content-type").orElse(""));
    return r.body();
  }

  /**
   * Lets the JSON literals in these tests use single quotes; every single quote becomes a double
   * one, so no value here may contain an apostrophe.
   */
  static String j(String s) {
    return s.replace('\'', '"');
  }

  /** The last message of this type sent to the receiver, or null. */
  static String sent(String type) throws Exception {
    String last = null;
    // Scans a snapshot array of the log; entries not starting with a brace are skipped so plain
    // strings are never parsed, and later matches overwrite earlier ones so the last of that type
    // wins.
    for (String m : CastDevice.device.sent.toArray(new String[0])) {
      if (m.startsWith("{") && type.equals(new JSONObject(m).optString("type"))) last = m;
    }
    return last;
  }
}
