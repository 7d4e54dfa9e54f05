/*
 * Handles taps on the local-storage add button: it hides the button, then opens a
 * CloudServiceDialog. The dialog's selection and dismiss listeners are built around this listener,
 * so they can reach the fragment through it.
 */
package com.selrania.focalcast.fragments;

import android.view.View;

import com.selrania.focalcast.dialog.CloudServiceDialog;

final class FabClickListener implements View.OnClickListener {
    final LocalStorageFragment fragment;

    FabClickListener(LocalStorageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.fabAdd.hide(true);

        CloudServiceDialog serviceDialog = new CloudServiceDialog(this.fragment.getActivity());
        serviceDialog.listener = new CloudServiceSelectionListener(this);
        serviceDialog.setOnDismissListener(new CloudDialogDismissListener(this));
        serviceDialog.show();
    }
}
