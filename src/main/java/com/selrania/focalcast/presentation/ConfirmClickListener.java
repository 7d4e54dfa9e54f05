/*
 * Starts removing a presentation when the user confirms. addListener stores the callback as the
 * loader's latest one and calls start, so the removal thread begins at once.
 */
package com.selrania.focalcast.presentation;

import android.content.Context;
import android.content.DialogInterface;

import com.selrania.focalcast.utilities.FinishListener;

import java.util.List;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

    /**
     * These fields are read later through owner links by DeleteFileRunnable and
     * RefreshListRunnable. context must be a MainActivity, since the removal casts it to one.
     */
    final PresentationLoader manager;
    final Context context;
    final List items;
    final int position;
    final FinishListener callback;

    public ConfirmClickListener(PresentationLoader manager, Context context, List items, int position, FinishListener callback) {
        this.manager = manager;
        this.context = context;
        this.items = items;
        this.position = position;
        this.callback = callback;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        manager.addListener(new RemoveTaskCallback(this));
    }
}
