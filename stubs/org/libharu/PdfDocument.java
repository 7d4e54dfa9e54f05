package org.libharu;

import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for libharu's PDF document (its Android wrapper: createPdf, addPage, saveToFile, close;
 * the native libhpdf isn't to be had). It writes a real PDF file, handing on to PDFBox.
 */
public class PdfDocument {
    /** libharu's HPDF_COMP_TEXT bit: compress page contents. */
    private static final int COMPRESS_TEXT = 1;

    final PDDocument document = new PDDocument();
    private final List<PdfPage> pages = new ArrayList<>();
    boolean compress;

    private PdfDocument() {
    }

    /** A new empty document (libharu answers null when it can't make one). */
    public static PdfDocument createPdf() {
        return new PdfDocument();
    }

    /** libharu's compression mode bits (15: all). */
    public void setCompressionMode(int mode) {
        // Only the text bit counts; libharu's image and metadata bits do nothing here.
        compress = (mode & COMPRESS_TEXT) != 0;
    }

    /** Adds a page (A4, as libharu's default) and returns it. */
    public PdfPage addPage() {
        PdfPage page = new PdfPage(this);
        pages.add(page);
        return page;
    }

    public void saveToFile(String path) throws IOException {
        for (PdfPage page : pages) {
            page.finish();
        }
        document.save(path);
    }

    /** Frees the document; as libharu's HPDF_Free, it reports nothing. */
    public void close() {
        try {
            document.close();
        } catch (IOException ignored) {
        }
    }
}
