/*
 * Runnable that sets the owning details fragment's toolbar title to an empty string when run.
 */
package com.selrania.focalcast.fragments;

final class ClearTitleRunnable implements Runnable {
    private final PresentationDetailsFragment owner;

    ClearTitleRunnable(PresentationDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.fragmentToolbar.setTitle("");
    }
}
