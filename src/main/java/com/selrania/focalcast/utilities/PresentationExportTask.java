package com.selrania.focalcast.utilities;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrania.focalcast.FocalCastApplication;
import com.selrania.focalcast.dialog.ExportDialog;

import org.libharu.PdfDocument;
import org.libharu.PdfPage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Writes the shown presentation as a PDF into the presentation folder: one page per slide, each
 * page the size of its cached slide image and filled with it. The export dialog shows the
 * progress; the file is named after the presentation, with "-1", "-2"... when the name is taken.
 */
public final class PresentationExportTask extends AsyncTask<Void, Integer, File> {
    final PresentationState state;
    ExportDialog dialog;

    public PresentationExportTask(PresentationState state) {
        this.state = state;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        dialog = new ExportDialog(state.context);
        dialog.show();
        dialog.progressBar.setMax(state.slideCount);
    }

    @Override
    protected final File doInBackground(Void... params) {
        PdfDocument document = PdfDocument.a();
        if (document == null) {
            return null;
        }
        try {
            document.setCompressionMode(15);
            for (int i = 0; i < state.slideCount; i++) {
                PdfPage page = document.c();
                File slide = ImageLoader.getInstance().getDiskCache().get("local://" + state.presentationManager.buildTag(i));
                if (slide != null && slide.exists()) {
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    InputStream image = new BufferedInputStream(new FileInputStream(slide));
                    try {
                        BitmapFactory.decodeStream(image, null, bounds);
                    } finally {
                        image.close();
                    }
                    page.setWidth(bounds.outWidth);
                    page.setHeight(bounds.outHeight);
                    page.drawJpegImageFromFile(slide.getPath(), 0, 0, bounds.outWidth, bounds.outHeight);
                }
                publishProgress(i + 1);
            }
            File file = exportFile();
            document.saveToFile(file.getAbsolutePath());
            document.b();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A free file in the presentation folder named after the presentation: "deck.pptx" gives
     * "deck.pdf", or "deck-1.pdf" when that exists.
     */
    private File exportFile() {
        String baseName = FileNameUtils.stripExtension(state.name);
        File file = new File(FocalCastApplication.getPresDir(), baseName + ".pdf");
        for (int i = 1; file.exists(); i++) {
            file = new File(FocalCastApplication.getPresDir(), baseName + "-" + i + ".pdf");
        }
        return file;
    }

    @Override
    protected final void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        dialog.progressBar.setProgress(values[0]);
    }

    @Override
    protected final void onPostExecute(File file) {
        super.onPostExecute(file);
        dialog.dismiss();
        Snackbar notice = Snackbar.with(state.context);
        notice.text(file != null ? "Exported to " + file.getName() : "Export failed");
        SnackbarManager.show(notice);
    }
}
