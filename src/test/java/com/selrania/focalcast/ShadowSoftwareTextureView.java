package com.selrania.focalcast;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host part: a TextureView draws through a hardware layer, which Robolectric lacks ("TextureView is
 * not supported"). This shadow, registered in robolectric.properties, gives each TextureView a
 * software surface instead: once the view is laid out with a size, or attached again with one, its
 * listener hears onSurfaceTextureAvailable (a device does so on the next frame), lockCanvas hands out
 * a Canvas on a Bitmap of the view's size, unlockCanvasAndPost shows that Bitmap, draw paints it, and
 * detaching the view destroys the surface (released when the listener returns true).
 */
@Implements(TextureView.class)
public class ShadowSoftwareTextureView extends ShadowView {
    @RealObject
    private TextureView view;
    /**
     * volatile so that a thread drawing through lockCanvas sees a surface made or cleared on the
     * main thread.
     */
    private volatile SurfaceTexture texture;
    private Bitmap drawing;
    /**
     * Guarded by this: unlockCanvasAndPost swaps it in and draw reads it.
     */
    private Bitmap shown;

    @Implementation
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // With a surface, only the size changes. Without one (first layout, or after a detach), a
        // surface may be made now.
        if (texture != null) {
            view.getSurfaceTextureListener().onSurfaceTextureSizeChanged(texture, w, h);
        } else {
            makeAvailable();
        }
    }

    /** Attached again with its size (a dismissed window shown again): a device makes a new surface on the next frame. */
    @Implementation
    protected void onAttachedToWindow() {
        // @Direct runs the framework's own onAttachedToWindow. Calling view.onAttachedToWindow()
        // instead would re-enter this shadow.
        reflector(TextureViewReflector.class, view).onAttachedToWindow();
        makeAvailable();
    }

    private void makeAvailable() {
        // No surface is made for a zero size or without a listener.
        if (view.getWidth() > 0 && view.getHeight() > 0 && view.getSurfaceTextureListener() != null) {
            view.post(() -> {
                // Several posts can queue up, from a size change and an attach. Only the first
                // makes a surface, and a view detached in between gets none.
                if (texture == null && view.isAttachedToWindow()) {
                    texture = new SoftwareSurface();
                    view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, view.getWidth(), view.getHeight());
                }
            });
        }
    }

    @Implementation
    protected void onDetachedFromWindowInternal() {
        if (texture != null) {
            // The surface is released here only if the listener returns true; either way it is
            // dropped, so isAvailable turns false.
            if (view.getSurfaceTextureListener().onSurfaceTextureDestroyed(texture)) {
                texture.release(); // as TextureView does when its listener hands the surface back
            }
            texture = null;
        }
    }

    @Implementation
    protected boolean isAvailable() {
        return texture != null;
    }

    @Implementation
    protected SurfaceTexture getSurfaceTexture() {
        return texture;
    }

    @Implementation
    protected Canvas lockCanvas(Rect dirty) {
        // Without a surface or a size there is no canvas, and callers must handle null.
        if (texture == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        // Each lock gets a fresh Bitmap, so nothing carries over from the last frame; the dirty
        // rect is ignored.
        drawing = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        return new Canvas(drawing);
    }

    @Implementation
    protected void unlockCanvasAndPost(Canvas canvas) {
        synchronized (this) {
            shown = drawing;
        }
        // postInvalidate may be called from any thread, unlike invalidate.
        view.postInvalidate();
    }

    @Implementation
    protected void draw(Canvas canvas) {
        synchronized (this) {
            if (shown != null) {
                canvas.drawBitmap(shown, 0, 0, null);
            }
        }
    }

    /** Robolectric's SurfaceTexture has no native part: this one knows whether it was released. */
    private static final class SoftwareSurface extends SurfaceTexture {
        private volatile boolean released;

        SoftwareSurface() {
            super(false);
        }

        @Override
        public void release() {
            released = true;
            super.release();
        }

        @Override
        public boolean isReleased() {
            return released;
        }
    }

    @ForType(TextureView.class)
    interface TextureViewReflector {
        @Direct
        void onAttachedToWindow();
    }
}
