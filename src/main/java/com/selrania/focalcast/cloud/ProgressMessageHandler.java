/*
 * Switches the owning download task's progress dialog between two display modes in response to
 * messages sent to this handler. A message with what 0 turns the dialog, when it exists, into a
 * horizontal bar from 0 to 100 with the downloading text. A message with what 1 turns it into a
 * spinner, and any other what value is ignored.
 */
package com.selrania.focalcast.cloud;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.selrania.focalcast.R;

/**
 * Sets the progress message view
 */
final class ProgressMessageHandler extends Handler {

    final DriveDownloadTask owner;

    ProgressMessageHandler(DriveDownloadTask owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {

        switch (message.what) {
            case 0:
                if (owner.progressDialog != null) {
                    owner.progressDialog.setMessage(owner.context.getResources().getText(R.string.downloading_presentation));                    owner.progressDialog.setIndeterminate(false);
                    owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    owner.progressDialog.setMax(100);
                    owner.progressDialog.setProgress(0);
                }
                break;

            case 1:
                // The switch happens only while the dialog is determinate, so a repeated 1 message
                // leaves an existing spinner as it is.
                if (!owner.progressDialog.isIndeterminate()) {
                    owner.progressDialog.setIndeterminate(true);
                    owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                }
                break;

            default:
                break;
        }
    }
}
