package com.selrania.focalcast.fragments;

import android.view.ViewTreeObserver;

/**
 * Records the give button height on each global layout pass, then relayouts the details with
 * it.
 */
final class DetailsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final PresentationDetailsFragment owner;

    DetailsLayoutListener(PresentationDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onGlobalLayout() {
        owner.giveButtonHeight = owner.giveButton.getHeight();
        owner.updateLayout();
    }
}
