/*
 * A Handler bound to the looper of the thread that creates its PollRunnable. On each message it
 * fetches the fragment's view pager when the window has a fragment.
 */
package com.selrania.focalcast.presentation;

import android.os.Handler;
import android.os.Message;

import com.selrania.focalcast.widget.SwipeToggleViewPager;

final class PollHandler extends Handler {
    final PollRunnable poller;

    public PollHandler(PollRunnable pollRunnable) {
        poller = pollRunnable;
    }

    @Override
    public final void handleMessage(Message inputMessage) {
        if(poller.window.getFragment() != null ) {
            SwipeToggleViewPager view = poller.window.getFragment().viewPager;
        }
    }
}
