/*
 * Each test writes a real PDF into the presentation folder with PDFBox, starts MainActivity
 * through PresentRun, and waits until the app's cache reports the slide count before driving menus
 * and dialogs through their latest-shown instance. The results are checked by loading the written
 * files back with PDFBox and rendering pages in native graphics mode, comparing page sizes and
 * sampled pixel colours within a tolerance. The controller and activity fields are set by each
 * test's start-up helper and shared with the waits, and the After hook stops the screen and clears
 * debug mode.
 */
package com.selrania.focalcast;

import static com.selrania.focalcast.PresentRun.drawer;
import static com.selrania.focalcast.PresentRun.give;
import static com.selrania.focalcast.PresentRun.idle;
import static com.selrania.focalcast.PresentRun.stroke;
import static com.selrania.focalcast.PresentRun.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;

import com.nispok.snackbar.Snackbar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrania.focalcast.chalkboard.ChalkboardView;
import com.selrania.focalcast.dialog.ExportDialog;
import com.selrania.focalcast.fragments.GivePresentationFragment;
import com.selrania.focalcast.presentation.PresentationManager;

import java.awt.image.BufferedImage;
import java.io.File;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Exporting the presented presentation to PDF from the present screen's menu, and the debug
 * menu's PDF generator, from MainActivity started as SplashThread starts it. The presentation is
 * a 3-page PDF (red, green, blue) that the app turns into slide images itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportTest {
    private static final int[] SLIDES = {Color.RED, Color.GREEN, Color.BLUE};
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void stop() throws Exception {
        MainScreen.stop();
        // debugMode is static, so without this reset it would carry over into the next test.
        FocalCastApplication.debugMode = false;
    }

    @Test
    public void exportWritesAPagePerSlideFromItsImageWithItsDrawingAndTheListShowsIt() throws Exception {
        GivePresentationFragment present = presentConvertedDeck();
        tab(present, 2); // the highlighter
        ChalkboardView board = present.drawingOptions.getCurrentView().board;
        // A horizontal stroke at y=50 from x=20 to x=220 in board coordinates; its midpoint,
        // x=120, is sampled later.
        stroke(board, 20, 50, 220, 50, true);
        idle(500);
        Paint ink = board.getPathPaint().get(0);
        // A copy of the board's size at drawing time, used to map board points onto the 1920x1440
        // slide image.
        RectF drawn = new RectF(board.getOriginalRect());

        ExportDialog progress = export(true);
        // Max and progress are both 3: one step per slide, all of them done.
        assertEquals(3, progress.progressBar.getMax());
        assertEquals(3, progress.progressBar.getProgress());
        assertEquals("Exported to Deck-1.pdf", snackbar());
        try (PDDocument pdf = Loader.loadPDF(file("Deck-1.pdf"))) {
            assertEquals(3, pdf.getNumberOfPages());
            PDFRenderer renderer = new PDFRenderer(pdf);
            for (int i = 0; i < 3; i++) {
                assertSize(1920, 1440, pdf.getPage(i)); // the slide image's size
                // Point (1800,1300) lies far from the stroke, so it shows the bare slide colour;
                // the tolerance of 8 absorbs rendering error.
                assertColour(SLIDES[i], renderer.renderImage(i).getRGB(1800, 1300), 8); // one pixel a point
            }
            // The stroke, scaled from the board to the image, seen through as on the board.
            BufferedImage first = renderer.renderImage(0);
            // The ink is blended over the red slide by its alpha: red is 255*(1-a)+inkRed*a, and
            // green and blue take only the ink's share because the slide has none. For example, a
            // pure yellow ink at a=0.5 gives (255, 128, 0).
            float a = ink.getAlpha() / 255f;
            int expected = Color.rgb(Math.round(255 * (1 - a) + Color.red(ink.getColor()) * a),
                    Math.round(Color.green(ink.getColor()) * a), Math.round(Color.blue(ink.getColor()) * a));
            // Board point (120,50) scaled by 1920/width and 1440/height; on a 960x720 board that
            // is pixel (240,100).
            assertColour(expected, first.getRGB(Math.round(120 * 1920 / drawn.width()), Math.round(50 * 1440 / drawn.height())), 8);
            assertColour(Color.RED, first.getRGB(Math.round(120 * 1920 / drawn.width()), 1300), 8);
        }

        drawer(activity, 0);
        // The export joins the list beside its source deck, listed first.
        assertEquals("[Deck-1.pdf, Deck.pdf]", MainScreen.texts((RecyclerView) activity.findViewById(R.id.localstorage_gridView), R.id.popup_presname));
        waitForSlides(3, 1); // the app turns the export into slides too
    }

    @Test
    public void noExportsNothingAndASlideMissingFromTheCacheGivesABlankPage() throws Exception {
        presentConvertedDeck();
        // Answering no shows no ExportDialog, so export returns null and no file is written.
        assertNull(export(false));
        assertFalse(file("Deck-1.pdf").exists());

        // Evicting slide 1, the second page, from the image disk cache makes the exporter write an
        // A4 page there instead of the slide.
        ImageLoader.getInstance().getDiskCache().remove("local://" + PresentationManager.getCurrent().buildTag(1));
        export(true);
        try (PDDocument pdf = Loader.loadPDF(file("Deck-1.pdf"))) {
            assertEquals(3, pdf.getNumberOfPages());
            assertSize(1920, 1440, pdf.getPage(0));
            assertSize(PDRectangle.A4.getWidth(), PDRectangle.A4.getHeight(), pdf.getPage(1));
            assertNull(pdf.getPage(1).getResources()); // nothing drawn on it
            assertSize(1920, 1440, pdf.getPage(2));
        }
    }

    @Test
    public void debugGeneratorWritesAPdfOfThePickedPageCount() throws Exception {
        // Set before the activity starts, so its menu is built in debug mode.
        FocalCastApplication.debugMode = true;
        controller = PresentRun.start(0);
        activity = controller.get();
        shadowOf(activity).clickMenuItem(R.id.debug_generate_presentation);
        idle(200);
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker count = (NumberPicker) picker.findViewById(R.id.numberPicker1);
        View ok = picker.findViewById(R.id.button1);
        // It starts at the random count the menu offers.
        assertEquals(ReflectionHelpers.getField(ReflectionHelpers.getField(shadowOf(ok).getOnClickListener(), "owner"),
                "slideCount"), (Object) count.getValue());
        count.setValue(4);
        ok.performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The progress dialog closing marks the end of generation.
        Start.await(() -> !progress.isShowing());
        assertFalse(picker.isShowing());
        File[] made = new File(FocalCastApplication.getPresDir()).listFiles();
        // No deck was written in this test, so the generated PDF must be the folder's only file.
        assertEquals(1, made.length);
        assertTrue(made[0].getName().matches("[0-9A-Za-z]{6}\\.pdf"));
        try (PDDocument pdf = Loader.loadPDF(made[0])) {
            assertEquals(4, pdf.getNumberOfPages());
            assertSize(960, 540, pdf.getPage(3));
        }
    }

    /** The deck in the folder, converted by the app; then given from the list. */
    private GivePresentationFragment presentConvertedDeck() throws Exception {
        try (PDDocument deck = new PDDocument()) {
            for (int colour : SLIDES) {
                // 400x300 points, a 4:3 page; the checks above expect the app to turn it into
                // 1920x1440 slide images.
                PDPage page = new PDPage(new PDRectangle(400, 300));
                deck.addPage(page);
                try (PDPageContentStream contents = new PDPageContentStream(deck, page)) {
                    contents.setNonStrokingColor(new java.awt.Color(colour));
                    contents.addRect(0, 0, 400, 300);
                    contents.fill();
                }
            }
            // Saved into the presentation folder before the activity starts, so the app finds it
            // and converts it.
            deck.save(file("Deck.pdf"));
        }
        controller = PresentRun.start(0);
        activity = controller.get();
        waitForSlides(3, 0);
        // The list was read again while the deck was converting; details take the rendered deck.
        return give(activity);
    }

    private void waitForSlides(int slides, int row) throws Exception {
        // Polls the cache until the entry at that list position reports the given slide count.
        Start.await(() -> activity.getPresentationCache().getAll().get(row).numSlides == slides);
    }

    /** Taps export, answers the question, and waits for the export dialog to go. */
    private ExportDialog export(boolean yes) throws Exception {
        shadowOf(activity).clickMenuItem(R.id.main_actionbar_export);
        idle(200);
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(200);
        // If any other dialog is latest, such as the answered question, no export has started.
        if (!(ShadowDialog.getLatestDialog() instanceof ExportDialog)) {
            return null;
        }
        ExportDialog progress = (ExportDialog) ShadowDialog.getLatestDialog();
        Start.await(() -> !progress.isShowing());
        return progress;
    }

    private String snackbar() {
        // Finds the first Snackbar view under the window's decor view and returns its text.
        return Start.find(activity.getWindow().getDecorView(), Snackbar.class).getText().toString();
    }

    private static File file(String name) {
        return new File(FocalCastApplication.getPresDir(), name);
    }

    private static void assertSize(float width, float height, PDPage page) {
        assertEquals(width, page.getMediaBox().getWidth(), 0.5f);
        assertEquals(height, page.getMediaBox().getHeight(), 0.5f);
    }

    private static void assertColour(int colour, int rgb, int tolerance) {
        assertTrue(Integer.toHexString(rgb) + " is not " + Integer.toHexString(colour),
                Math.abs(Color.red(colour) - Color.red(rgb)) <= tolerance
                && Math.abs(Color.green(colour) - Color.green(rgb)) <= tolerance
                && Math.abs(Color.blue(colour) - Color.blue(rgb)) <= tolerance);
    }
}
