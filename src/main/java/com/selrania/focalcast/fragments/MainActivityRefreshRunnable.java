/*
 * Runnable that, through the callback's owning fragment, makes MainActivity select drawer item 0;
 * UiCallbackAdapter runs it on the UI thread.
 */
package com.selrania.focalcast.fragments;

import com.selrania.focalcast.MainActivity;

final class MainActivityRefreshRunnable implements Runnable {
    private final UiCallbackAdapter callback;

    MainActivityRefreshRunnable(UiCallbackAdapter callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        MainActivity activity = (MainActivity) callback.owner.getActivity();
        activity.selectDrawerItem(0);
    }
}
