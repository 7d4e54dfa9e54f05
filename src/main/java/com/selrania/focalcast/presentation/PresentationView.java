package com.selrania.focalcast.presentation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.view.TextureView;

import com.selrania.focalcast.chalkboard.StrokePath;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The TextureView shown over the image of the {@link PresentationWindow}.
 * Allows the strokes to be drawn.
 */
public final class PresentationView extends TextureView implements TextureView.SurfaceTextureListener {
    /** The thread used to draw the overlay. */
    private DrawThread drawThread;
    /**
     * The host {@link PresentationWindow} that this view is shown on.
     */
    final PresentationWindow host;
    /** A {@link Paint} object with the thickest stroke width. */
    private Paint thickPaint;
    /** A {@link Paint} object used for the smallest stroke width. */
    private Paint hairlinePaint;
    /** A {@link Paint} object used for the medium stroke width. */
    private Paint mediumPaint;
    /** The list of paths to draw. */
    CopyOnWriteArrayList<StrokePath> paths;
    private int frameCount;
    private int pageIndex;
    /** Unneeded variables. */
    private int heightOverride, widthOverride;
    /** Boolean to determine whether to skip drawing the paths. */
    boolean overlayHidden;
    /** List of path integers for elements on the canvas. */
    private List<Integer> pathIds;
    /** List of paints for elements on the canvas. */
    CopyOnWriteArrayList<Paint> paints;
    /** An unused {@link Matrix}. */
    private  Matrix matrix = new Matrix();

    /**
     * Creates a new {@link PresentationView} on the {@link PresentationWindow}
     * given a context.
     * @param host The {@link PresentationWindow} to show this {@link PresentationView}
     *             in.
     * @param c The context to use.
     */
    public PresentationView(PresentationWindow host, Context c) {
        // The listener is set before any surface exists, so the draw thread only starts once
        // onSurfaceTextureAvailable fires.
        super(c);
        this.host = host;

        setFocusable(true);
        setSurfaceTextureListener(this);
        // A non-opaque view with a zero, fully transparent background lets the presentation image
        // show through wherever no stroke is drawn.
        setOpaque(false);
        setBackgroundColor(0);

        // Setup the strokes lists
        this.frameCount = 0;
        this.pageIndex = 0;
        this.heightOverride = 0;
        this.widthOverride = 0;
        this.overlayHidden = false;
        this.paths = new CopyOnWriteArrayList<>();
        this.pathIds = new CopyOnWriteArrayList<>();
        this.paints = new CopyOnWriteArrayList<>();

        // Create the paint objects used to draw with
        this.thickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.thickPaint.setStyle(Paint.Style.STROKE);
        this.thickPaint.setStrokeWidth(5.0f);
        this.thickPaint.setColor(Color.BLACK);

        this.hairlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.hairlinePaint.setStyle(Paint.Style.STROKE);
        this.hairlinePaint.setStrokeWidth(1.0f);
        this.hairlinePaint.setColor(Color.BLACK);

        this.mediumPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mediumPaint.setStyle(Paint.Style.STROKE);
        this.mediumPaint.setStrokeWidth(4.0f);
        this.mediumPaint.setColor(Color.BLACK);

    }

    /**
     * Replaces the paths and their paints to draw.
     *
     */
    public final void setOverlay(CopyOnWriteArrayList<StrokePath> paths, CopyOnWriteArrayList<Paint> paints) {
        // The lists are kept by reference, so later edits by the caller show up on the next frame.
        // The paints list must line up index for index with the paths list.
        this.paths = paths;
        this.paints = paints;
        invalidate();
    }

    /**
     * Returns the {@link RectF} bounds of the image.
     * @return The bounds of the image as a {@link RectF}.
     */
    public final RectF getImageRectF() {
        RectF measOrig;
        try {
            // The image matrix scale is read from entries 0 and 4 of the nine matrix values. For a
            // 1000 px wide drawable at scale 0.5, the drawn width is 500.
            Matrix matrix = host.currentImage.getImageMatrix();
            float[] values = new float[9];
            matrix.getValues(values);
            Drawable d = host.currentImage.getDrawable();
            float[] imgDims = new float[2];
            imgDims[0] = values[0] * d.getIntrinsicWidth();
            imgDims[1] = d.getIntrinsicHeight() * values[4];
            // The delta is the letterbox space around the scaled image. Subtracting it from the
            // view size gives the drawn image size, anchored at the origin.
            float deltaX = host.currentImage.getMeasuredWidth()-imgDims[0];
            float deltaY = host.currentImage.getMeasuredHeight()-imgDims[1];
            measOrig = new RectF(0, 0, host.currentImage.getWidth()-(int)deltaX, host.currentImage.getHeight()-(int)deltaY);
        } catch (NullPointerException npe) {
            measOrig = new RectF(0, 0, host.currentImage.getWidth(), host.currentImage.getHeight());
        }
        return measOrig;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A new thread is built each time a surface becomes available, because a joined thread
        // cannot be restarted.
        this.drawThread = new DrawThread(this, this);
        this.drawThread.running = true;
        this.drawThread.start();
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        boolean retry = true;
        // The flag is cleared first so the loop exits, then the join waits through interrupts
        // until the thread ends. No canvas is locked after the surface goes away.
        this.drawThread.running = false;
        while (retry) {
            try {
                this.drawThread.join();
                retry = false;
            } catch (InterruptedException ignored) {}
        }
        // Returning true lets the view release the SurfaceTexture.
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
