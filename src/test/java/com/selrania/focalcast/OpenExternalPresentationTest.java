/*
 * Opens MainActivity with a VIEW intent for a PDF and reads the saved list to see what was stored.
 * It does this once with a file URI and once with a content URI from a test provider. Attachments
 * serves cache-dir files by the URI's last segment and reports only a display name, so the app
 * must copy the stream into the presentation folder. NoCursor checks a provider whose query
 * returns null.
 */
package com.selrania.focalcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.io.FileNotFoundException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpenExternalPresentationTest {
    /** Another app's documents, shared as a file provider shares them: a name and a stream, no _data column. */
    public static class Attachments extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[] {uri.getLastPathSegment()});
            return cursor;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // A read-only descriptor on the cache-dir file of that name; a missing file throws
            // FileNotFoundException.
            return ParcelFileDescriptor.open(outside(uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri uri) { return "application/pdf"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A provider that answers a query with no cursor at all. */
    public static class NoCursor extends Attachments {
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // With no cursor, no display name can be read.
            return null;
        }
    }

    private static File outside(String name) {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    }

    @After
    public void tearDown() throws Exception {
        MainScreen.stop();
    }

    private static String open(Uri uri) throws Exception {
        // Launched directly rather than through MainScreen.start, so no billing or account is set
        // up.
        MainActivity activity = MainScreen.launch(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf"));
        Start.settle();
        return MainScreen.texts((RecyclerView) activity.findViewById(R.id.localstorage_gridView), R.id.popup_presname);
    }

    @Test
    public void viewIntentStoresAndListsTheFileCopyingContentIntoTheFolder() throws Exception {
        for (String name : new String[] {"Local.pdf", "Mail.pdf"}) {
            MainScreen.pdf(outside(name), 1);
        }
        // A file URI is listed under its file name.
        assertEquals("[Local.pdf]", open(Uri.fromFile(outside("Local.pdf"))));

        // Registers the provider under the authority attachments, which matches the URI below.
        Robolectric.setupContentProvider(Attachments.class, "attachments");
        // Mail.pdf is listed next to Local.pdf, which stays stored from the first open.
        assertEquals("[Local.pdf, Mail.pdf]", open(Uri.parse("content://attachments/Mail.pdf")));
        File copy = new File(FocalCastApplication.getPresDir(), "Mail.pdf");
        assertTrue(copy.exists());
        // The same length shows the stream was copied whole.
        assertEquals(outside("Mail.pdf").length(), copy.length());
    }

    @Test
    public void aContentUriWithoutACursorOpensTheSavedList() throws Exception {
        Robolectric.setupContentProvider(NoCursor.class, "nocursor");
        // Nothing is stored, and the saved list opens empty.
        assertEquals("[]", open(Uri.parse("content://nocursor/Mail.pdf")));
    }
}
