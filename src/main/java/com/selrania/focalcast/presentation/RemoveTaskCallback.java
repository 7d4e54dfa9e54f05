/*
 * Task registered with the loader when a removal is confirmed. execute runs the removal on a new
 * thread, and showMessage lets that thread post snackbars to the UI thread.
 */
package com.selrania.focalcast.presentation;

import android.app.Activity;
import android.content.Context;

final class RemoveTaskCallback implements TaskCallback {

    final ConfirmClickListener owner;


    public RemoveTaskCallback(ConfirmClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        //the removal runs on its own thread
        Thread edittask = new Thread(new DeleteFileRunnable(this));
        edittask.start();
    }

    /**
     * Nothing happens when the loader notifies its listeners.
     */
    @Override
	public final void onComplete() {
	
	}


    public final void showMessage(final Context context, final String s) {
        ((Activity) context).runOnUiThread(new ToastRunnable(this, context, s));
    }

}
