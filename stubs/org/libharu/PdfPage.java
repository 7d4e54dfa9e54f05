package org.libharu;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Stand-in for libharu's PDF page: its size and the drawing calls the code makes (stroke colour,
 * line width, moveTo, lineTo, stroke; for the presentation export a JPEG image from a file, the
 * line cap and the stroke's opacity),
 * in PDF points with the origin at the bottom left, written through PDFBox.
 */
public class PdfPage {
    private final PdfDocument owner;
    private final PDPage page = new PDPage(PDRectangle.A4);
    private PDPageContentStream contents;

    PdfPage(PdfDocument owner) {
        this.owner = owner;
        owner.document.addPage(page);
    }

    public void setWidth(float width) {
        PDRectangle box = page.getMediaBox();
        page.setMediaBox(new PDRectangle(width, box.getHeight()));
    }

    public void setHeight(float height) {
        PDRectangle box = page.getMediaBox();
        page.setMediaBox(new PDRectangle(box.getWidth(), height));
    }

    public float getWidth() {
        return page.getMediaBox().getWidth();
    }

    public float getHeight() {
        return page.getMediaBox().getHeight();
    }

    public void setRGBStroke(float r, float g, float b) {
        draw(contents -> contents.setStrokingColor(r, g, b));
    }

    public void setLineWidth(float width) {
        draw(contents -> contents.setLineWidth(width));
    }

    /** libharu's HPDF_Page_SetLineCap: 0 butt, 1 round, 2 square. */
    public void setLineCap(int cap) {
        draw(contents -> contents.setLineCapStyle(cap));
    }

    /** The stroke's opacity, 0 to 1 (libharu: an ExtGState with HPDF_ExtGState_SetAlphaStroke). */
    public void setAlphaStroke(float alpha) {
        draw(contents -> {
            PDExtendedGraphicsState state = new PDExtendedGraphicsState();
            state.setStrokingAlphaConstant(alpha);
            contents.setGraphicsStateParameters(state);
        });
    }

    public void moveTo(float x, float y) {
        draw(contents -> contents.moveTo(x, y));
    }

    public void lineTo(float x, float y) {
        draw(contents -> contents.lineTo(x, y));
    }

    public void stroke() {
        draw(contents -> contents.stroke());
    }

    /** Draws the JPEG image in the file into the given box. */
    public void drawJpegImageFromFile(String path, float x, float y, float width, float height) {
        draw(contents -> {
            try (InputStream jpeg = new FileInputStream(path)) {
                contents.drawImage(JPEGFactory.createFromStream(owner.document, jpeg), x, y, width, height);
            }
        });
    }

    private interface Drawing {
        void drawOn(PDPageContentStream contents) throws IOException;
    }

    private void draw(Drawing drawing) {
        try {
            if (contents == null) {
                contents = new PDPageContentStream(owner.document, page, PDPageContentStream.AppendMode.APPEND,
                        owner.compress);
            }
            drawing.drawOn(contents);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Ends the page's contents before the document is saved. */
    void finish() throws IOException {
        if (contents != null) {
            contents.close();
            contents = null;
        }
    }
}
