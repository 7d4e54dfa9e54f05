/*
 * Click handler that leaves the details screen through the fragment's static goBack helper and
 * does nothing else.
 */
package com.selrania.focalcast.fragments;

import android.view.View;

final class DetailsBackClickListener implements View.OnClickListener {
    private final PresentationDetailsFragment owner;

    DetailsBackClickListener(PresentationDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        PresentationDetailsFragment.goBack(owner);
    }
}
