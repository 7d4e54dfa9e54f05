package com.selrania.focalcast.fragments;

/**
 * Runs a second after the screen resumes and reloads the list, so files that arrived meanwhile
 * show; skipped when the screen has gone by then.
 */
final class DelayedResumeRunnable implements Runnable {
    final LocalStorageFragment fragment;

    DelayedResumeRunnable(LocalStorageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // isAdded avoids touching a fragment that was detached during the one-second wait.
        if (fragment.isAdded()) {
            fragment.refreshPresentations();
        }
    }
}
