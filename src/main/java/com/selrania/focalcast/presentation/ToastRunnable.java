package com.selrania.focalcast.presentation;

import android.content.Context;

import com.e.a.aa;
import com.e.a.n;

/**
 * Shows the removal message; it must run on the UI thread, where RemoveTaskCallback posts it.
 */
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
        n notice = n.a(context);
        notice.c = message;
        aa.a(notice);
    }
}
