/*
 * Click listener that finishes the ActivationKeyActivity it was given, whichever view is clicked.
 */
package com.selrania.focalcast;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
    final ActivationKeyActivity activity;

    FinishOnClickListener(ActivationKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
