/*
 * Drives the main screen through three import paths and checks what lands in the presentation
 * folder and the saved list: the Drive picker, a Dropbox direct link served by a local HTTP
 * server, and the device file picker. Each test points the app at a prepared folder through a
 * system property and starts the main screen. It then opens a picker from the drawer or the add
 * dialog. Next it plays the started activity (pick) or injects its result (comeBack,
 * answerDropbox), then waits for the import's dialog to close. The server field and the two
 * properties are per-test state that tearDown resets, and MainScreen.stop ends the screen after
 * every test.
 */
package com.selrania.focalcast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import com.dropbox.chooser.android.DbxChooser;
import com.google.android.gms.drive.OpenFileActivity;
import com.nispok.snackbar.SnackbarManager;
import com.selrania.focalcast.cloud.DownloadProgressDialog;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Importing presentations: from Google Drive, from a Dropbox direct link and from a file on the device. */
@RunWith(RobolectricTestRunner.class)
public class ImportPresentationsTest {
  /**
   * Set only by serve, so it stays null in tests without direct links; this is why tearDown checks
   * it before stopping.
   */
  private HttpServer server;

  @After
  public void tearDown() throws Exception {
    // A delay of 0 closes the server at once, without waiting for exchanges still in flight.
    if (server != null) server.stop(0);
    // Both properties are JVM-wide, so clearing them keeps one test's folder from steering the
    // next test's picker.
    System.clearProperty("focalcast.drive.dir");
    System.clearProperty("focalcast.picker.dir");
    MainScreen.stop();
  }

  /**
   * Writes a one-page PDF in a subfolder of the cache dir. The subfolder is created first so the
   * save has a directory to write into.
   */
  private static File pdf(String dir, String name) throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), dir + "/" + name);
    file.getParentFile().mkdirs();
    return MainScreen.pdf(file, 1);
  }

  /**
   * The saved list's presentation names as MainScreen.texts formats them, e.g. "[Drive deck.pdf]"
   * for one row.
   */
  private static String listed(MainActivity main) {
    return MainScreen.texts((RecyclerView) main.findViewById(R.id.localstorage_gridView), R.id.popup_presname);
  }

  /** Runs the started activity (this manifest's) over the stopped main screen, tapping its row if row >= 0. */
  private static void pick(MainActivity main, IntentForResult started, int row) throws Exception {
    // The main screen is paused and stopped first, as it would be while the picker covers it;
    // comeBack restarts it.
    MainScreen.controller.pause().stop();
    // Resolves the started intent against the app's manifest and loads that activity class by
    // name. An intent that no activity answers fails here.
    Class<?> type = Class.forName(main.getPackageManager().resolveActivity(started.intent, 0).activityInfo.name);
    Activity open = Robolectric.buildActivity(type.asSubclass(Activity.class), new Intent(started.intent)).setup().get();
    // A negative row clicks nothing and leaves the picker to set its result on its own, as in the
    // Drive tests; otherwise the row is clicked, with the row as both position and id.
    if (row >= 0) ((ListView) open.findViewById(android.R.id.list)).performItemClick(null, row, row);
    // Whatever result code and data the picker set, including none, go back to the main screen.
    comeBack(main, started, shadowOf(open).getResultCode(), shadowOf(open).getResultIntent());
  }

  /** The main screen comes back with the started activity's result. */
  private static void comeBack(MainActivity main, IntentForResult started, int code, Intent data) throws Exception {
    // Restart, then the result, then resume follows Android's order, in which onActivityResult
    // arrives before onResume.
    MainScreen.controller.restart();
    shadowOf(main).receiveResult(started.intent, code, data);
    MainScreen.controller.resume();
    Start.settle();
  }

  private static Dialog awaitDialog(Class<? extends Dialog> type) throws Exception {
    // Only the most recently shown dialog is checked, so the import must open its dialog last.
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(type.isInstance(dialog));
    // Blocks until the dialog closes, i.e. until the work it shows has ended.
    Start.await(() -> !dialog.isShowing());
    Start.settle();
    return dialog;
  }

  @Test
  public void driveFileFromTheDrawerIsCopiedIntoTheFolderAndListed() throws Exception {
    // Only the folder is kept, and it holds just Drive deck.pdf.
    File drive = pdf("drive", "Drive deck.pdf").getParentFile();
    System.setProperty("focalcast.drive.dir", drive.getPath());
    MainActivity main = MainScreen.start("ann@gmail.com");
    MainScreen.drawer(main, 2);
    // Drawer item 2 (Drive) must launch through an IntentSender with request code 1; the picker
    // intent is then taken from the activities started for a result.
    assertEquals(1, shadowOf(main).getLastIntentSenderRequest().requestCode);
    IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
    // The picker is limited to the app's supported MIME types, passed as the mime_types extra.
    assertArrayEquals(main.getResources().getStringArray(R.array.supported_mime_types),
        picker.intent.getStringArrayExtra("mime_types"));
    pick(main, picker, -1);
    awaitDialog(android.app.ProgressDialog.class);
    assertEquals("File contents: File Downloaded Successfully", SnackbarManager.getCurrentSnackbar().getText().toString());
    File copy = new File(FocalCastApplication.getPresDir(), "Drive deck.pdf");
    // A byte-for-byte comparison shows the copy in the presentation folder is whole.
    assertArrayEquals(Files.readAllBytes(new File(drive, "Drive deck.pdf").toPath()), Files.readAllBytes(copy.toPath()));
    assertEquals("[Drive deck.pdf]", listed(main));
  }

  /**
   * Without an account the sign-in resolution (the account chooser) answers on its own request, not the
   * picker's: cancelled, it must not reopen on every return; with an account chosen (no data back) the
   * client connects again and the picker follows.
   */
  @Test
  public void withoutAnAccountTheResolutionOnTheSignInRequestLeadsToThePicker() throws Exception {
    File drive = pdf("drive2", "Picked.pdf").getParentFile();
    System.setProperty("focalcast.drive.dir", drive.getPath());
    // With no account on the device, the add dialog's Drive row (1) first opens the account
    // chooser.
    MainActivity main = MainScreen.start(null);
    MainScreen.chooseFrom(main, R.id.fab_add, 1);
    IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
    // The sign-in resolution answers on its own request code, not on the picker's 1.
    assertEquals(5162, chooser.requestCode);
    MainScreen.controller.pause().stop();
    comeBack(main, chooser, Activity.RESULT_CANCELED, null);
    // After a cancel nothing new is started, so the chooser does not reopen on return.
    assertNull(shadowOf(main).getNextStartedActivityForResult());

    MainScreen.chooseFrom(main, R.id.fab_add, 1);
    chooser = shadowOf(main).getNextStartedActivityForResult();
    MainScreen.controller.pause().stop();
    // The account is added before returning so the reconnect after RESULT_OK finds it. Null data
    // matches a chooser that sends nothing back.
    MainScreen.account("ann@gmail.com");
    comeBack(main, chooser, Activity.RESULT_OK, null);
    IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
    assertEquals(OpenFileActivity.class.getName(), picker.intent.getComponent().getClassName());
    // The picker now follows, on the Drive request code 1.
    assertEquals(1, picker.requestCode);
    pick(main, picker, -1);
    awaitDialog(android.app.ProgressDialog.class);
    assertEquals("[Picked.pdf]", listed(main));
  }

  /** A local server for the direct links: /fixed.pdf with its length, /streamed.pdf without one, /cut.pdf cut off halfway. */
  private String serve(File file) throws Exception {
    // The body is read once, and every request for any path answers with it.
    byte[] body = Files.readAllBytes(file.toPath());
    // Port 0 lets the system pick a free port, which is read back for the returned URL.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", x -> {
      boolean cut = x.getRequestURI().getPath().equals("/cut.pdf");
      // For HttpServer, a length of 0 means a chunked response with no length given, so only
      // /fixed.pdf announces its size.
      x.sendResponseHeaders(200, x.getRequestURI().getPath().equals("/fixed.pdf") ? body.length : 0);
      // /cut.pdf writes half the bytes by integer division, e.g. 600 of 1200, before failing.
      x.getResponseBody().write(body, 0, cut ? body.length / 2 : body.length);
      x.getResponseBody().flush();
      if (cut) throw new IOException("connection lost"); // drops the connection mid-body
      x.close();
    });
    server.start();
    // The base URL ends in a slash so callers just append the path, e.g. fixed.pdf.
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  private static DownloadProgressDialog answerDropbox(MainActivity main, String link, String name) throws Exception {
    IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
    // The next activity started for a result must be the Dropbox chooser's direct-link action.
    assertEquals("com.dropbox.android.intent.action.GET_DIRECT", chooser.intent.getAction());
    // The chooser's answer is faked as a result holding the link and the display name, and that
    // name decides the saved file's name.
    shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK,
        new Intent().putExtra(DbxChooser.Result.EXTRA_LINK, Uri.parse(link)).putExtra(DbxChooser.Result.EXTRA_NAME, name));
    // Returns only once the download dialog has closed.
    return (DownloadProgressDialog) awaitDialog(DownloadProgressDialog.class);
  }

  @Test
  public void dropboxLinkFromTheDrawerIsDownloadedUnderItsNameAndListed() throws Exception {
    File source = pdf("web", "source.pdf");
    String url = serve(source);
    MainActivity main = MainScreen.start(null);
    MainScreen.drawer(main, 3);
    // With /fixed.pdf the length is known, and the closed dialog shows 100.
    assertEquals(100, answerDropbox(main, url + "fixed.pdf", "Sales deck.pdf").getProgress());
    assertArrayEquals(Files.readAllBytes(source.toPath()),
        Files.readAllBytes(new File(FocalCastApplication.getPresDir(), "Sales deck.pdf").toPath()));
    assertEquals("[Sales deck.pdf]", listed(main));

    // A taken name without an extension gets its number at the end too: seen when the download ends,
    // before the list's sync drops both files as unsupported.
    File notes = MainScreen.write("notes");
    MainScreen.drawer(main, 3);
    IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
    shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK,
        new Intent().putExtra(DbxChooser.Result.EXTRA_LINK, Uri.parse(url + "fixed.pdf")).putExtra(DbxChooser.Result.EXTRA_NAME, "notes"));
    ((DownloadProgressDialog) ShadowDialog.getLatestDialog()).downloadThread.join();
    // The file already named notes keeps its own contents.
    assertEquals("notes", new String(Files.readAllBytes(notes.toPath())));
    // The download went to notes-1: with no extension, the number goes at the end of the whole
    // name.
    assertEquals(source.length(), new File(notes.getParent(), "notes-1").length());
    // The dialog is awaited only after the files are checked, since the list's sync that follows
    // removes both.
    awaitDialog(DownloadProgressDialog.class);
    assertEquals("[Sales deck.pdf]", listed(main));
  }

  /**
   * From the add dialog: a taken name gets -1, -2; a name leaving the folder is refused; an unknown length is
   * fine; a download cut off is removed and reported.
   */
  @Test
  public void dropboxDownloadsRenameOnCollisionRefuseEscapingNamesAndTakeUnknownLengths() throws Exception {
    File source = pdf("web", "source.pdf");
    String url = serve(source);
    MainActivity main = MainScreen.start(null);
    // Three downloads under the same name must end up as deck.pdf, deck-1.pdf and deck-2.pdf.
    for (int i = 0; i < 3; i++) {
      MainScreen.chooseFrom(main, R.id.fab_add, 2);
      answerDropbox(main, url + "fixed.pdf", "deck.pdf");
    }
    MainScreen.chooseFrom(main, R.id.fab_add, 2);
    answerDropbox(main, url + "fixed.pdf", "../escaped.pdf");
    // The name ../escaped.pdf would reach the presentation folder's parent, and no file may appear
    // there.
    assertFalse(new File(new File(FocalCastApplication.getPresDir()).getParentFile(), "escaped.pdf").exists());
    MainScreen.chooseFrom(main, R.id.fab_add, 2);
    answerDropbox(main, url + "streamed.pdf", "streamed.pdf");
    // /streamed.pdf sends no length, yet the whole file is saved.
    assertEquals(source.length(), new File(FocalCastApplication.getPresDir(), "streamed.pdf").length());
    MainScreen.chooseFrom(main, R.id.fab_add, 2);
    answerDropbox(main, url + "cut.pdf", "cut.pdf");
    assertEquals("Error while downloading the file", SnackbarManager.getCurrentSnackbar().getText().toString());
    // The partial file is removed as well as reported.
    assertFalse(new File(FocalCastApplication.getPresDir(), "cut.pdf").exists());
    // Only the four finished downloads are listed; the refused and the cut-off ones are absent.
    assertEquals("[deck-1.pdf, deck-2.pdf, deck.pdf, streamed.pdf]", listed(main));
  }

  @Test
  public void localFileFromTheAddDialogIsOpenedAndListed() throws Exception {
    File handout = pdf("downloads", "Handout.pdf");
    // The device file picker is pointed at the folder holding Handout.pdf.
    System.setProperty("focalcast.picker.dir", handout.getParent());
    MainActivity main = MainScreen.start(null);
    MainScreen.chooseFrom(main, R.id.fab_add, 0);
    IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
    // The mask keeps only the low 16 bits, so any bits added above them for a request started from
    // a fragment don't matter.
    assertEquals(102, picker.requestCode & 0xffff);
    // Clicks the first file row in the picker.
    pick(main, picker, 0);
    assertEquals("[Handout.pdf]", listed(main));
    // The presentation cache's titles hold the picked file's own path, not a path in the
    // presentation folder.
    assertTrue(main.getPresentationCache().getTitles().contains(handout.getPath()));
  }
}
