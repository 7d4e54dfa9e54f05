package com.selrania.focalcast;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for android.graphics.pdf.PdfRenderer, whose native part (pdfium) Robolectric lacks: a
 * Robolectric shadow that reads the document with PDFBox, reports its real page count and page
 * sizes (in points, as PdfRenderer does) and renders a page into the given Bitmap, over what the
 * Bitmap holds, scaled to the destination (the clip, or the whole Bitmap) or by the given
 * transform. Registered for the tests and the start in robolectric.properties (shadows=).
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    /**
     * The real renderer is needed as the owner argument when a Page is built in openPage.
     */
    @RealObject
    private PdfRenderer realRenderer;
    /**
     * Set once by the constructor and closed only by close(); every page reads from it.
     */
    private PDDocument document;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // Read through the descriptor without closing it: under Robolectric on Java 17, closing a
        // ParcelFileDescriptor needs java.io opened to it (--add-opens java.base/java.io).
        document = Loader.loadPDF(new FileInputStream(input.getFileDescriptor()).readAllBytes());
    }

    @Implementation
    protected int getPageCount() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Pages are numbered 0 to count-1. Anything outside that range is rejected before a Page
        // is built, so ShadowPage never asks PDFBox for a page it doesn't have.
        if (index < 0 || index >= document.getNumberOfPages()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        // Building the Page through Robolectric runs ShadowPage.__constructor__ with this renderer
        // as its owner.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() throws IOException {
        document.close();
    }

    /** The shadow of PdfRenderer.Page: one page of the shadowed renderer's document. */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private ShadowPdfRenderer renderer;
        private int index;
        private int width;
        private int height;

        @Implementation
        protected void __constructor__(PdfRenderer owner, int index) {
            // The owner's shadow is the one that holds the PDFBox document.
            this.renderer = Shadow.extract(owner);
            this.index = index;
            PDPage page = renderer.document.getPage(index);
            PDRectangle box = page.getCropBox();
            // A quarter turn swaps the sides: a 595x842 crop box turned 90 reports 842x595.
            // Because -90 % 180 is -90, negative quarter turns count as turned too.
            boolean turned = page.getRotation() % 180 != 0;
            // The cast truncates fractional points, so 595.3 becomes 595.
            width = (int) (turned ? box.getHeight() : box.getWidth());
            height = (int) (turned ? box.getWidth() : box.getHeight());
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected int getWidth() {
            return width;
        }

        @Implementation
        protected int getHeight() {
            return height;
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            Rect clip = destClip != null ? destClip : new Rect(0, 0, destination.getWidth(), destination.getHeight());
            // The page is drawn on a clear layer (PDFBox clears its area first), then laid over what
            // the Bitmap holds, as PdfRenderer draws over the Bitmap's content.
            BufferedImage layer = new BufferedImage(clip.width(), clip.height(), BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = layer.createGraphics();
            // A transparent background means PDFBox's clearing leaves alpha 0 outside the page's
            // marks, so the Bitmap shows through there.
            graphics.setBackground(new Color(0, 0, 0, 0));
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            try {
                if (transform != null) {
                    float[] m = new float[9];
                    transform.getValues(m);
                    // The translate comes first, so it applies after the matrix: a point the
                    // matrix maps to (clip.left, clip.top) lands on the layer's origin.
                    graphics.translate(-clip.left, -clip.top);
                    // Android's row-major values map to AWT's (m00, m10, m01, m11, m02, m12)
                    // order. The perspective row is dropped.
                    graphics.transform(new AffineTransform(m[Matrix.MSCALE_X], m[Matrix.MSKEW_Y],
                            m[Matrix.MSKEW_X], m[Matrix.MSCALE_Y], m[Matrix.MTRANS_X], m[Matrix.MTRANS_Y]));
                    // Without a scale, PDFBox draws one unit per point, so the matrix alone sets
                    // the size.
                    new PDFRenderer(renderer.document).renderPageToGraphics(index, graphics);
                } else {
                    // Each axis is stretched on its own: a 600x800 page into a 300x400 clip scales
                    // by 0.5 and 0.5, while a 400x400 clip scales by 0.667 and 0.5.
                    new PDFRenderer(renderer.document).renderPageToGraphics(index, graphics,
                            (float) clip.width() / width, (float) clip.height() / height);
                }
            } catch (IOException e) {
                // render declares no checked exception, so the IOException is rethrown unchecked.
                throw new IllegalStateException("Unable to render page " + index, e);
            } finally {
                graphics.dispose();
            }
            int[] pixels = new int[clip.width() * clip.height()];
            // The clip's current pixels are read first, with stride clip.width(), so the page can
            // be laid over them.
            destination.getPixels(pixels, 0, clip.width(), clip.left, clip.top, clip.width(), clip.height());
            BufferedImage image = new BufferedImage(clip.width(), clip.height(), BufferedImage.TYPE_INT_ARGB);
            image.setRGB(0, 0, clip.width(), clip.height(), pixels, 0, clip.width());
            Graphics2D over = image.createGraphics();
            // drawImage uses source-over by default, so only the page's drawn pixels cover the old
            // content.
            over.drawImage(layer, 0, 0, null);
            over.dispose();
            image.getRGB(0, 0, clip.width(), clip.height(), pixels, 0, clip.width());
            destination.setPixels(pixels, 0, clip.width(), clip.left, clip.top, clip.width(), clip.height());
        }

        /**
         * A page holds nothing of its own to release; the document closes with the renderer.
         */
        @Implementation
        protected void close() {
        }
    }
}
