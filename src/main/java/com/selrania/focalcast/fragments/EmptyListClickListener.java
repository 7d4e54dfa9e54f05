package com.selrania.focalcast.fragments;

import android.view.View;

/**
 * A tap on the empty-list placeholder offers the same sources as the add button.
 */
final class EmptyListClickListener implements View.OnClickListener {
    final LocalStorageFragment fragment;

    EmptyListClickListener(LocalStorageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // performClick runs the add button's own listener, so both paths stay the same.
        fragment.fabAdd.performClick();
    }
}
