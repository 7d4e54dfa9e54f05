/*
 * Dispatches messages on this handler's looper to the content viewer: code 1 refreshes the viewer
 * and code 2 reports its content view as focusable; other codes are ignored.
 */
package com.selrania.focalcast.utilities;

import android.os.Handler;
import android.os.Message;

final class ViewerHandler extends Handler {

    final ContentViewer viewer;

    ViewerHandler(ContentViewer viewer) {
        super();
        this.viewer = viewer;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.viewer.refreshView();
                break;
            case 2:
                this.viewer.contentView.focusableViewAvailable(this.viewer.contentView);
                break;
        }
    }
}
