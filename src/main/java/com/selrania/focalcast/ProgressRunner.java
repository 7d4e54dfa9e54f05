/*
 * Ticks a FirstOpenActivity progress bar forward by sending one message to a ProgressHandler every
 * 50 ms, for a tick budget taken from the optional first argument. Once the bar is full and the
 * activity is copying, it completes first open and opens the intro presentation.
 */
package com.selrania.focalcast;

import android.os.Handler;

final class ProgressRunner implements Runnable {
    public Handler handler;
    final FirstOpenActivity activity;
    int remainingTicks;

    public ProgressRunner(FirstOpenActivity activity, int... duration) {
        this.activity = activity;
        handler = new ProgressHandler(this);
        // With no argument the budget is 35 ticks, about 1.75 seconds at 50 ms each; extra
        // arguments are ignored.
        remainingTicks = duration.length > 0 ? duration[0] : 35;
    }

    @Override
    public final void run() {
        while (remainingTicks > 0 && activity.progressBar.getProgress() != activity.progressBar.getMax()) {
            handler.sendEmptyMessage(0);

            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            remainingTicks--;
        }
        if (activity.progressBar.getProgress() == activity.progressBar.getMax() && activity.copying) {
            activity.onFirstOpenComplete();
            activity.openIntroPresentation(activity.presentationLoader.item.title);
        }
    }

}
