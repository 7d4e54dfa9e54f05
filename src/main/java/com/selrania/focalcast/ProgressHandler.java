/*
 * Handler that advances the owner's FirstOpenActivity progress bar by one for each message,
 * whatever its content. Built with the default constructor, it runs on the looper of the thread
 * that creates its ProgressRunner.
 */
package com.selrania.focalcast;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
    final ProgressRunner owner;

    ProgressHandler(ProgressRunner owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        owner.activity.progressBar.setProgress(owner.activity.progressBar.getProgress() + 1);
    }
}
