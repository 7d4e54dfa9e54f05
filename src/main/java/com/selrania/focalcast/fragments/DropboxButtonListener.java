/*
 * Starts the fragment's Dropbox connection on a tap, the same call the add dialog makes when
 * Dropbox is chosen.
 */
package com.selrania.focalcast.fragments;

import android.view.View;

/**
 * Opens the Dropbox chooser.
 */
final class DropboxButtonListener implements View.OnClickListener {
    final LocalStorageFragment fragment;

    DropboxButtonListener(LocalStorageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.connectDropbox();
    }
}
