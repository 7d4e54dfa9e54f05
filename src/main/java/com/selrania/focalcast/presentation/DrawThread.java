package com.selrania.focalcast.presentation;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Handler;
import android.view.TextureView;

/** The thread used to draw the overlay for the presentation. */
public final class DrawThread extends Thread {

    /**The main view to draw on. */
    final PresentationView view;

    /**
     * The texture view to draw on.
     */
    private TextureView surface;

    /**
     * The message ID to process.
     */
    private final int redrawMessage;

    /**
     * The handler that asks the host to recompute the overlay on each frame.
     */
    Handler handler;

    /**
     * The {@link Boolean} used to signal to run the thread.
     */
    boolean running;

    /**
     * An integer representing the number of paths drawn on the overlay.
     */
    private int drawnCount;


    public DrawThread(final PresentationView view, final TextureView surface) {
        super();
        this.view = view;
        // This must equal the case value in DrawHandler, or redraw requests are ignored.
        this.redrawMessage = 45;
        // The handler is created on the constructing thread, so its messages run on that thread's
        // looper, not on the draw thread.
        this.handler = new DrawHandler(this);

        // Set some settings
        this.running = false;
        this.drawnCount = 0;

        // Save parameters
        this.surface = surface;
    }

    /**
     * The run method for this thread.
     */
    @Override
    public final void run() {
        // Change the name of the thread
        Thread.currentThread().setName("PCast-Draw");

        // While we are suppose to be running...
        while (running) {

            // Setup the canvas
            Canvas canvas = null;
            // A null canvas, host, drawer or rect skips the frame, and the finally still posts any
            // canvas that was locked.
            try {
                // Lock the canvas to begin drawing on
                canvas = surface.lockCanvas(null);

                // Signal
                handler.sendEmptyMessage(redrawMessage);

                // Strokes are recorded in drawer coordinates and scaled to the image. For example,
                // a 1000-wide drawer and a 500-wide image give a scale of 0.5.
                RectF originalRect = view.host.getFragment().drawingOptions.getCurrentView().board.getOriginalRect();

                float drawerHeight = originalRect.height();
                float imageHeight = view.getImageRectF().height();
                float heightScale = imageHeight/drawerHeight;

                float drawerWidth = originalRect.width();
                float imageWidth = view.getImageRectF().width();
                float widthScale = imageWidth/drawerWidth;

                // The scale is applied before drawing, so every path is drawn in drawer units.
                canvas.scale(widthScale, heightScale);

                // Lock on the surface
                synchronized (surface) {
                    // Clear the canvas
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);

                    // Handle null pointer exceptions for creation
                    try {
                        // If the overlay has not been disabled, draw it
                        if (!view.overlayHidden) {
                            // Create an int object for the  count
                            int pathNum = 0;
                            // Lock the paths list for iteration
                            synchronized (view.paths) {
                                // For each item in the paths iteration
                                for (final Path p : view.paths) {
                                    // Draw the path in the iteration
                                    canvas.drawPath(p, view.paints.get(pathNum));
                                    // Incremenet the count
                                    pathNum++;
                                }
                            }
                            // Change the drawn path count
                            drawnCount = pathNum;
                        }
                    } catch (NullPointerException npe) { // Fail gracefully
                    }
                }
            } catch (NullPointerException npe) {
                // Skip this frame
            } finally {
                // Release the canvas
                if (canvas != null) {
                    // Every locked canvas must be posted, or the next lockCanvas fails.
                    surface.unlockCanvasAndPost(canvas);
                }
            }

            // Force the thread to sleep at 20 fps
            try {
                // A 50 ms sleep gives about 20 frames per second, not counting drawing time.
                Thread.sleep(50);
            } catch(InterruptedException ignored) {}
        }
    }

}
