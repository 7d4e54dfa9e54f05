package com.selrania.focalcast.fragments;

import android.view.View;

import com.selrania.focalcast.MainActivity;

/**
 * Opens the Google Drive picker, as the drawer's Google Drive item does.
 */
final class GoogleDriveButtonListener implements View.OnClickListener {
    final LocalStorageFragment fragment;

    GoogleDriveButtonListener(LocalStorageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Index 2 is the drawer's Google Drive item; the cast needs the fragment attached to a
     * MainActivity.
     */
    @Override
    public final void onClick(View view) {
        ((MainActivity) fragment.getActivity()).selectDrawerItem(2);
    }
}
