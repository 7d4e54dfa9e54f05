/*
 * Shows the purchase dialog for the account card's premium button and records an analytics event
 * for the click.
 */
package com.selrania.focalcast.preferences;

import android.view.View;

import com.selrania.focalcast.FocalCastApplication;
import com.selrania.focalcast.dialog.PurchaseDialog;

/**
 * Our remove ads {@link android.view.View.OnClickListener} that shows the purchase dialog
 *
 * @see GooglePlayAccount
 */
final class RemoveAdsClickListener implements View.OnClickListener {
    final GooglePlayAccount account;

    RemoveAdsClickListener(GooglePlayAccount account) {
        this.account = account;
    }

    @Override
    public final void onClick(View v) {
        // The preference's context is the activity the card was inflated in, so the dialog opens
        // over the settings screen.
        PurchaseDialog.getInstance(this.account.getContext()).show();
        FocalCastApplication.sendEvent("Account", "Remove ads button clicked", "Remove ads button was clicked from settings");
    }
}
