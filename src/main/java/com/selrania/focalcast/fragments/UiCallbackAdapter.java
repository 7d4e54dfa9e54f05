/*
 * Finish listener that moves to the UI thread through the owning fragment's activity to run
 * MainActivityRefreshRunnable; it needs the fragment to still be attached, since getActivity is
 * otherwise null.
 */
package com.selrania.focalcast.fragments;

import android.app.Activity;

import com.selrania.focalcast.utilities.FinishListener;

final class UiCallbackAdapter implements FinishListener {
    final PresentationDetailsFragment owner;

    UiCallbackAdapter(PresentationDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onFinished() {
        Activity activity = owner.getActivity();
        activity.runOnUiThread(new MainActivityRefreshRunnable(this));
    }
}
