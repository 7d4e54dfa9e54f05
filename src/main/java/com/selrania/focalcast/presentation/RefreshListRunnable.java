package com.selrania.focalcast.presentation;

/**
 * Takes the item out of the list, then calls the FinishListener, on the UI thread.
 */
final class RefreshListRunnable implements Runnable {
    final DeleteFileRunnable owner;

    public RefreshListRunnable(DeleteFileRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.owner.owner.items.remove(owner.owner.owner.position);
        owner.owner.owner.callback.onFinished();
    }
}
