/*
 * Click handler that starts giving the presentation through the details fragment's static
 * givePresentation helper.
 */
package com.selrania.focalcast.fragments;

import android.view.View;

final class GiveClickListener implements View.OnClickListener {
    private final PresentationDetailsFragment owner;

    GiveClickListener(PresentationDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        PresentationDetailsFragment.givePresentation(owner);
    }
}
