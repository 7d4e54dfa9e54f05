/*
 * Shows one message in a snackbar for RemoveTaskCallback, which posts it to the UI thread so the
 * removal thread can report what happened.
 */
package com.selrania.focalcast.presentation;

import android.content.Context;

import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.Snackbar;

final class ToastRunnable implements Runnable {
    final RemoveTaskCallback owner;
    final Context context;
    final String message;

    ToastRunnable(RemoveTaskCallback removeTaskCallback, Context ctx, String msg) {
        owner = removeTaskCallback;
        context = ctx;
        message = msg;
    }

    @Override
    public final void run() {
        Snackbar notice = Snackbar.with(context);
        notice.text(message);
        SnackbarManager.show(notice);
    }
}
