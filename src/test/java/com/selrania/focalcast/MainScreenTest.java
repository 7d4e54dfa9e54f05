/*
 * Checks the nav drawer's items and lock, and the back key's path from another drawer screen to
 * the quit prompt. Both tests start the screen with no account through MainScreen.start, and
 * tearDown ends it with MainScreen.stop.
 */
package com.selrania.focalcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.selrania.focalcast.fragments.LocalStorageFragment;
import com.selrania.focalcast.utilities.TypefaceSimpleAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @After
    public void tearDown() throws Exception {
        MainScreen.stop();
    }

    @Test
    public void toolbarButtonOpensTheNavLockedDrawer() throws Exception {
        MainActivity activity = MainScreen.start(null);
        // The drawer lists its five items in this order, and these positions are what
        // MainScreen.drawer taps.
        assertEquals("[Saved, Present, Google Drive, Dropbox, Settings]",
                MainScreen.texts((ListView) activity.findViewById(R.id.left_drawer), R.id.drawer_text));
        // The drawer's adapter leaves a row with no map unbound.
        List<HashMap<String, Object>> rows = new ArrayList<>();
        // A null map at position 0 is the case under test.
        rows.add(null);
        View row = new TypefaceSimpleAdapter(activity, rows, R.layout.drawer_list_item, new String[] {"title", "image"},
                new int[] {R.id.drawer_text, R.id.drawer_imageview}).getView(0, null, (ListView) activity.findViewById(R.id.left_drawer));
        // The row is still built, with its text view left empty.
        assertEquals("", MainScreen.text(row.findViewById(R.id.drawer_text)));
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // Before the tap the drawer is locked closed, so it can't be swiped open.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar_actionbar);
        // The toolbar's navigation button is its ImageButton child.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        View root = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Twenty 20 ms steps (400 ms in all), with a draw of the window after each, give the
        // drawer's opening time to run to the end.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(new Canvas(frame));
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Opening from the button leaves the lock mode as it was.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        MainActivity activity = MainScreen.start(null);
        // From another drawer screen, back returns to the saved list first.
        MainScreen.openSettings(activity);
        activity.onBackPressed();
        Start.settle();
        // The first back shows no quit prompt.
        assertNull(ShadowDialog.getLatestDialog());
        // The first back put the saved list's fragment back in the content frame.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LocalStorageFragment);
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Quit FocalCast?", ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming the prompt ends the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.settle();
        assertTrue(activity.isFinishing());
    }
}
