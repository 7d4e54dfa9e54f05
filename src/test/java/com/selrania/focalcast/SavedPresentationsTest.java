/*
 * Robolectric tests of the saved presentations grid, its long-press removal and its add flows.
 * Presentations and other files are written into the folder with MainScreen.add or write, and one
 * store row names a file that does not exist. MainScreen.start then builds the activity, and the
 * tests read grid rows, dialogs and started intents.
 */
package com.selrania.focalcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrania.focalcast.database.PresentationRecord;
import com.selrania.focalcast.database.PresentationStore;
import com.selrania.focalcast.utilities.FileUtils;
import com.selrania.focalcast.utilities.SupportedFileChecker;
import com.selrania.focalcast.dialog.PurchaseDialog;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SavedPresentationsTest {
    @After
    public void tearDown() throws Exception {
        MainScreen.stop();
    }

    @Test
    public void gridListsSupportedPresentationsFavouritesFirstWithThumbnails() throws Exception {
        // Expected order: favourite Zeta first, then the rest by name ignoring case, where
        // "deck.ppt" sorts before "deck.pptx" because it is a prefix of it.
        MainScreen.add("Zeta.pdf", true, 1);
        MainScreen.add("deck.pptx", false, 1);
        MainScreen.add("Deck.ppt", false, 1);
        MainScreen.add("alpha.pdf", false, 2);
        // A .txt file is not a supported type and must be deleted by the time the grid is shown.
        File text = MainScreen.write("notes.txt");
        PresentationStore store = new PresentationStore(RuntimeEnvironment.getApplication());
        store.open();
        // This row names gone.pdf, which is never written, so it must reach neither the grid nor
        // the cache count of 4.
        store.insert(new File(FocalCastApplication.getPresDir(), "gone.pdf").getPath(), true, false);

        MainActivity activity = MainScreen.start(null);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.localstorage_gridView);
        assertEquals("[Zeta.pdf, alpha.pdf, Deck.ppt, deck.pptx]", MainScreen.texts(grid, R.id.popup_presname));
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertNotNull(((ImageView) grid.getChildAt(i).findViewById(R.id.grid_imageview)).getDrawable());
        }
        assertFalse(text.exists());
        assertEquals(4, activity.getPresentationCache().getAll().size());
        // INVISIBLE, not GONE, is the empty-state view's state when rows exist.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.no_presentations_found).getVisibility());
    }

    /** A long press on a presentation asks whether to remove it, and does not open it as a tap would. */
    @Test
    public void longPressAsksToRemoveWithoutOpeningThePresentation() throws Exception {
        MainScreen.add("deck.pdf", false, 1);
        MainActivity activity = MainScreen.start(null);
        View item = ((RecyclerView) activity.findViewById(R.id.localstorage_gridView)).getChildAt(0);
        PresentRun.touch(item, MotionEvent.ACTION_DOWN, 20, 20);
        // Holding 200 ms past the long-press timeout makes the touch a long press before UP is
        // sent.
        PresentRun.idle(ViewConfiguration.getLongPressTimeout() + 200);
        PresentRun.touch(item, MotionEvent.ACTION_UP, 20, 20);
        Start.settle();
        assertEquals("Remove this presentation?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
        // No details fragment under its tag means the tap action did not also run.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("presentationDetails"));
    }

    /** The sync keeps a file when the type found for its name is in the supported list. */
    @Test
    public void everyExtensionTheCheckerNamesIsKeptByItsMimeType() {
        // Each extension's MIME type, looked up from a file name, must pass the checker; the
        // extension is the assertion message, so a failure names it.
        for (String ext : new String[] {"pptx", "ppt", "pdf", "odp", "ppsx", "potx", "html", "pptm", "xps", "ppsm", "pot", "pps"}) {
            assertTrue(ext, SupportedFileChecker.isSupportedFileType(FileUtils.getMimeType("/sdcard/deck." + ext)));
        }
        assertFalse(SupportedFileChecker.isSupportedFileType(FileUtils.getMimeType("/sdcard/notes.txt")));
    }

    @Test
    public void emptyStateAndAddButtonOfferTheSourcesEachLeadingToItsFlow() throws Exception {
        MainActivity activity = MainScreen.start(null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_presentations_found).getVisibility());
        // The returned list's row labels are read below.
        ListView rows = MainScreen.chooseFrom(activity, R.id.no_presentations_found, 0);
        assertEquals("[This device, Google Drive, Dropbox, Buy credits]", MainScreen.texts(rows, R.id.textView));
        assertEquals("android.intent.action.GET_CONTENT",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        MainScreen.chooseFrom(activity, R.id.fab_add, 1);
        assertEquals("android.accounts.ChooseTypeAndAccountActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        MainScreen.chooseFrom(activity, R.id.fab_add, 2);
        assertEquals("com.dropbox.android.intent.action.GET_DIRECT",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        MainScreen.chooseFrom(activity, R.id.fab_add, 3);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PurchaseDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aLongPressRemovesThePresentationTheGridsRowsChangingOnTheUiThread() throws Exception {
        MainScreen.add("alpha.pdf", false, 1);
        PresentationRecord old = MainScreen.add("beta.pdf", false, 1);
        MainActivity activity = MainScreen.start(null);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.localstorage_gridView);
        grid.getChildAt(1).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask(); // yes: the removal's thread starts; the UI thread then waits
        // Polls at most 200 × 50 ms = 10 s for the cache to lose old's title.
        for (int t = 0; t < 200 && activity.getPresentationCache().getTitles().contains(old.title); t++) {
            Thread.sleep(50);
        }
        // Extra wait, so a row change made off the UI thread would have shown by now; the next
        // line checks it has not.
        Thread.sleep(500);
        assertEquals(2, grid.getAdapter().getItemCount());
        Start.settle();
        assertFalse(new File(old.title).exists());
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("[alpha.pdf]", MainScreen.texts(grid, R.id.popup_presname));
    }
}
