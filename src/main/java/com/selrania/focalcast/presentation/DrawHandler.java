package com.selrania.focalcast.presentation;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the redraw requests sent by the draw thread.
 */
final class DrawHandler extends Handler {

    /**
     * The thread that this handler works on.
     */
    final DrawThread drawThread;

    /**
     * The no-argument Handler binds to the calling thread's looper, which must exist.
     */
    DrawHandler(DrawThread drawThread) {
        super();
        this.drawThread = drawThread;
    }

    @Override
    public final void handleMessage(Message inpMsg) {
        switch (inpMsg.what) {
            // This value must match the redraw message that DrawThread sends. A
            // NullPointerException from a host that is not ready is dropped.
            case 45:
                try {
                    drawThread.view.host.computeOverlayParams();
                }catch (NullPointerException npe){
                }
        }
    }
}
