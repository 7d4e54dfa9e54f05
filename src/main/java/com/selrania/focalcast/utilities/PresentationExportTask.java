package com.selrania.focalcast.utilities;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.AsyncTask;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrania.focalcast.FocalCastApplication;
import com.selrania.focalcast.chalkboard.ChalkboardView;
import com.selrania.focalcast.dialog.ExportDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.libharu.PdfDocument;
import org.libharu.PdfPage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Writes the shown presentation as a PDF into the presentation folder: one page per slide, each
 * page the size of its cached slide image and filled with it, with the strokes drawn on that
 * slide's board in the present screen over it. The export dialog shows the progress; the file is
 * named after the presentation, with "-1", "-2"... when the name is taken.
 */
public final class PresentationExportTask extends AsyncTask<Void, Integer, File> {
    final PresentationState state;
    ExportDialog dialog;
    /** Per slide, its board's strokes (ChalkboardView.pathsToJson) and the rect they were drawn in. */
    JSONObject[] drawings;
    RectF[] boardRects;

    public PresentationExportTask(PresentationState state) {
        this.state = state;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        dialog = new ExportDialog(state.context);
        dialog.show();
        // Progress counts pages done, so the last page brings the bar to its maximum.
        dialog.progressBar.setMax(state.slideCount);
        drawings = new JSONObject[state.slideCount];
        boardRects = new RectF[state.slideCount];
        // The boards are views, so they are read here on the main thread, not in doInBackground.
        for (int i = 0; i < state.slideCount; i++) {
            // A board exists for each slide shown so far; one not yet laid out has no strokes.
            if (state.fragment.drawingOptions.visibleViews.containsKey(i)) {
                ChalkboardView board = state.fragment.drawingOptions.visibleViews.get(i).board;
                // A board without an original rect has not been laid out; its slide is exported
                // without strokes.
                if (board.getOriginalRect() != null) {
                    drawings[i] = board.pathsToJson();
                    // A copy, so later changes to the board's rect don't reach the export running
                    // in the background.
                    boardRects[i] = new RectF(board.getOriginalRect());
                }
            }
        }
    }

    @Override
    protected final File doInBackground(Void... params) {
        PdfDocument document = PdfDocument.createPdf();
        if (document == null) {
            // Nothing is written, and onPostExecute reports "Export failed".
            return null;
        }
        try {
            document.setCompressionMode(15);
            for (int i = 0; i < state.slideCount; i++) {
                // Every slide gets a page, so page numbers match slide positions even when an
                // image is missing.
                PdfPage page = document.addPage();
                File slide = ImageLoader.getInstance().getDiskCache().get("local://" + state.presentation.buildTag(i));
                if (slide != null && slide.exists()) {
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    // Reads only the width and height; no pixels are decoded.
                    bounds.inJustDecodeBounds = true;
                    InputStream image = new BufferedInputStream(new FileInputStream(slide));
                    try {
                        BitmapFactory.decodeStream(image, null, bounds);
                    } finally {
                        image.close();
                    }
                    // The page takes the image's pixel size, so a 1280 × 720 slide gives a 1280 ×
                    // 720 page.
                    page.setWidth(bounds.outWidth);
                    page.setHeight(bounds.outHeight);
                    // The cached file is embedded as a JPEG, so the cache has to hold JPEG data.
                    page.drawJpegImageFromFile(slide.getPath(), 0, 0, bounds.outWidth, bounds.outHeight);
                    if (drawings[i] != null) {
                        // Board-to-image scale: a 1280 px wide image over a 640 px wide board
                        // gives scaleX 2.
                        drawStrokes(page, drawings[i].getJSONArray("paths"),
                                bounds.outWidth / boardRects[i].width(), bounds.outHeight / boardRects[i].height());
                    }
                }
                // Counted for skipped slides too, so the bar always reaches its maximum.
                publishProgress(i + 1);
            }
            // The name is chosen only once all pages exist, just before saving.
            File file = exportFile();
            document.saveToFile(file.getAbsolutePath());
            document.close();
            return file;
        } catch (IOException | JSONException e) {
            // On an I/O or JSON error the document is closed and no file is reported.
            e.printStackTrace();
            document.close();
            return null;
        }
    }

    /**
     * Replays the board's strokes on the page, scaled from the board to the image; the board's y
     * runs down from the top, the page's up from the bottom.
     */
    private static void drawStrokes(PdfPage page, JSONArray paths, float scaleX, float scaleY) throws JSONException {
        for (int j = 0; j < paths.length(); j++) {
            JSONObject step = paths.getJSONObject(j);
            String action = step.getString("action");
            if (action.equals("start")) {
                // The colour comes as a string such as "#ff0000" and is split into parts from 0 to
                // 1, so red 255 gives 1.0.
                int color = Color.parseColor(step.getString("color"));
                page.setRGBStroke(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f);
                // Alpha is stored as text from 0 to 255; "128" gives about 0.5.
                page.setAlphaStroke(Integer.parseInt(step.getString("alpha")) / 255f);
                // The width scales with x only, so on a stretched slide strokes keep the
                // horizontal scale.
                page.setLineWidth(Float.parseFloat(step.getString("stroke")) * scaleX);
                page.setLineCap(1); // round, as the board's paints
            } else if (action.equals("end")) {
                // Draws the path built since its "start".
                page.stroke();
            } else {
                float x = (float) step.getDouble("x") * scaleX;
                // Flipped for the page: on a page 720 high, board y 0 maps to 720, the top edge.
                float y = page.getHeight() - (float) step.getDouble("y") * scaleY;
                if (action.equals("move")) {
                    page.moveTo(x, y);
                } else {
                    // Any action other than "move" draws a line to the point.
                    page.lineTo(x, y);
                }
            }
        }
    }

    /**
     * A free file in the presentation folder named after the presentation: "deck.pptx" gives
     * "deck.pdf", or "deck-1.pdf" when that exists.
     */
    private File exportFile() {
        // Only the last extension goes, so "deck.v2.pptx" gives "deck.v2".
        String baseName = FileNameUtils.stripExtension(state.name);
        File file = new File(FocalCastApplication.getPresDir(), baseName + ".pdf");
        // Tries deck.pdf, then deck-1.pdf, deck-2.pdf and so on, stopping at the first that
        // doesn't exist.
        for (int i = 1; file.exists(); i++) {
            file = new File(FocalCastApplication.getPresDir(), baseName + "-" + i + ".pdf");
        }
        return file;
    }

    @Override
    protected final void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is the count of pages done, from 1 up to slideCount.
        dialog.progressBar.setProgress(values[0]);
    }

    @Override
    protected final void onPostExecute(File file) {
        super.onPostExecute(file);
        // A null file, from any failure above, is reported as "Export failed".
        dialog.dismiss();
        Snackbar notice = Snackbar.with(state.context);
        notice.text(file != null ? "Exported to " + file.getName() : "Export failed");
        SnackbarManager.show(notice);
    }
}
