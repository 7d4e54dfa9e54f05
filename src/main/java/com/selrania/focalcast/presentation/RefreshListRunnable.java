package com.selrania.focalcast.presentation;

/**
 * Calls the FinishListener on the UI thread after the item has left the list.
 */
final class RefreshListRunnable implements Runnable {
    final DeleteFileRunnable owner;

    public RefreshListRunnable(DeleteFileRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.owner.owner.callback.onFinished();
    }
}
