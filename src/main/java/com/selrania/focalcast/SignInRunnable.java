/*
 * Background check started by startSignIn. With an active network and a reachable test endpoint it
 * connects the activity's client. Otherwise it reports the failure through the callback's
 * onMessage.
 */
package com.selrania.focalcast;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class SignInRunnable implements Runnable {
    final BaseSignInActivity owner;

    SignInRunnable(BaseSignInActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // This runs on a plain thread, so the network check may block, and onMessage is called off
        // the UI thread.
        ConnectivityManager cm = (ConnectivityManager) FocalCastApplication
                .getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected() && BaseSignInActivity.hasInternetAccess()) {
            // A client that is already connected calls back no more: hand it on to the connection callback
            if (owner.connectClient().isConnected()) owner.runOnUiThread(() -> owner.onConnected(null));
        } else if (owner.callback != null) {
            owner.callback
                    .onMessage("Sign in Failed. Are you connected to the internet ?");
        }
    }
}
