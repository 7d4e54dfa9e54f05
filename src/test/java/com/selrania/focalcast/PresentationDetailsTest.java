/*
 * Robolectric tests of the details screen reached by clicking a row of the local storage grid. The
 * screen shows the first slide, the slide count and the file's modified time. Back returns to the
 * list, and the give button makes the presentation current and opens the give fragment. Delete
 * asks first, then removes the file, its cached slide image, its downloader entry and its title. A
 * last test calls a PresentationLoader's listeners directly.
 */
package com.selrania.focalcast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrania.focalcast.database.PresentationRecord;
import com.selrania.focalcast.fragments.GivePresentationFragment;
import com.selrania.focalcast.fragments.LocalStorageFragment;
import com.selrania.focalcast.fragments.PresentationDetailsFragment;
import com.selrania.focalcast.presentation.PresentationLoader;
import com.selrania.focalcast.presentation.PresentationManager;
import com.selrania.focalcast.presentation.TaskCallback;
import com.selrania.focalcast.utilities.SlideImageDownloaderManager;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PresentationDetailsTest {
    @After
    public void tearDown() throws Exception {
        MainScreen.stop();
    }

    /**
     * Clicks grid child position, settles and returns what content_frame holds; the cast throws
     * ClassCastException if the click opened anything other than details.
     */
    private static PresentationDetailsFragment open(MainActivity activity, int position) throws Exception {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.localstorage_gridView);
        grid.getChildAt(position).performClick();
        Start.settle();
        return (PresentationDetailsFragment) content(activity);
    }

    private static Object content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void detailsShowFirstSlideCountAndDateBackReturnsGivePresents() throws Exception {
        // 3 is the slide count the details screen must then report.
        PresentationRecord item = MainScreen.add("Deck.pdf", false, 3);
        MainActivity activity = MainScreen.start(null);
        open(activity, 0);
        assertNotNull(((ImageView) activity.findViewById(R.id.details_photo)).getDrawable());
        assertEquals("Total Slides : 3", ((TextView) activity.findViewById(R.id.details_slide_count)).getText().toString());
        // The expected text uses the same medium date and short time style on the file's
        // lastModified, so it follows the test's default locale.
        String date = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(new File(item.title).lastModified()));
        assertEquals("Modified : " + date, ((TextView) activity.findViewById(R.id.details_date)).getText().toString());

        activity.onBackPressed();
        Start.settle();
        assertTrue(content(activity) instanceof LocalStorageFragment);
        // Leaving details by back must open no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        PresentationDetailsFragment details = open(activity, 0);
        activity.findViewById(R.id.details_give_button).performClick();
        assertSame(details.presentation, PresentationManager.getCurrent());
        assertTrue(activity.presentationFragment instanceof GivePresentationFragment);
    }

    @Test
    public void deleteAsksThenRemovesFileSlidesDownloaderAndRow() throws Exception {
        PresentationRecord keep = MainScreen.add("Keep.pdf", false, 1);
        PresentationRecord old = MainScreen.add("Old.pdf", false, 2);
        String slide = "local://" + new PresentationLoader(old, RuntimeEnvironment.getApplication()).buildTag(1);
        MainActivity activity = MainScreen.start(null);
        open(activity, 1);
        // Opening old's details leaves a downloader entry under its id, which removal must clear.
        assertTrue(SlideImageDownloaderManager.getInstance().downloaders.containsKey(old.getId()));

        ((Toolbar) activity.findViewById(R.id.details_toolbar)).getMenu().performIdentifierAction(R.id.action_delete_file, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Remove this presentation?", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the file is gone before settling and checking the rest of the removal.
        Start.await(() -> !new File(old.title).exists());
        Start.settle();

        assertFalse(ImageLoader.getInstance().getDiskCache().get(slide).exists());
        assertFalse(SlideImageDownloaderManager.getInstance().downloaders.containsKey(old.getId()));
        // Only keep's title is left, in the list's toString form.
        assertEquals("[" + keep.title + "]", activity.getPresentationCache().getTitles().toString());
        assertTrue(content(activity) instanceof LocalStorageFragment);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.localstorage_gridView);
        assertEquals(1, grid.getChildCount());
    }

    /**
     * notifyListeners with no listeners must not throw. Two listeners added with argument 0 must
     * each get onComplete exactly once from notifyListeners(0).
     */
    @Test
    public void eachListenerOfAPresentationIsToldOnceWhenItLoads() throws Exception {
        PresentationRecord item = MainScreen.add("Deck.pdf", false, 1);
        PresentationLoader loader = new PresentationLoader(item, RuntimeEnvironment.getApplication());
        loader.notifyListeners(); // none yet
        // told[i] counts onComplete calls for listener i; an array lets the anonymous classes
        // update it.
        int[] told = new int[2];
        for (int i = 0; i < 2; i++) {
            final int which = i;
            loader.addListener(new TaskCallback() {
                public void execute() {
                }

                public void onComplete() {
                    told[which]++;
                }
            }, 0);
        }
        loader.notifyListeners(0);
        assertArrayEquals(new int[] {1, 1}, told);
    }
}
