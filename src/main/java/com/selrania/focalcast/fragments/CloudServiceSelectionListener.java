package com.selrania.focalcast.fragments;

import android.content.Intent;

import com.selrania.focalcast.MainActivity;
import com.selrania.focalcast.R;
import com.selrania.focalcast.dialog.PurchaseDialog;
import com.selrania.focalcast.dialog.ServiceChooserListener;

/**
 * Leads to the flow of the source chosen in the add dialog, known by the row's title: a file on
 * this device (a file picker answering request 102 with the path in "fileExtraPath"), Google
 * Drive, Dropbox, or buying credits.
 */
final class CloudServiceSelectionListener implements ServiceChooserListener {
    final FabClickListener owner;

    CloudServiceSelectionListener(FabClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceChosen(String service) {
        LocalStorageFragment fragment = owner.fragment;
        // Compared with localized strings, so service must be the displayed title in the current
        // locale; an unmatched title does nothing.
        if (service.equals(fragment.getString(R.string.local_file))) {
            // Request code 102 tags the picker's result for the fragment's onActivityResult.
            fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), 102);
        } else if (service.equals(fragment.getString(R.string.googledrive))) {
            ((MainActivity) fragment.getActivity()).selectDrawerItem(2);
        } else if (service.equals(fragment.getString(R.string.dropbox))) {
            fragment.connectDropbox();
        } else if (service.equals(fragment.getString(R.string.purchase_credits_string))) {
            PurchaseDialog.getInstance(fragment.getActivity()).show();
        }
    }
}
