package com.selrania.focalcast;

import android.content.Context;

/**
 * Shows a warning-coloured, indefinite message with an OK action; dismissing it finishes the
 * activity.
 */
final class AlreadyEnteredMessage implements Runnable {
    final ActivationKeyClickListener activity;

    AlreadyEnteredMessage(ActivationKeyClickListener activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        com.e.a.n sb = com.e.a.n.a((Context) activity.activity.context);
        sb.d = activity.activity.context.getResources().getColor(R.color.warning_color);
        sb.l_2 = true;
        sb.f = "OK";
        sb.n = false;
        sb.b = com.e.a.x.LENGTH_INDEFINITE;
        sb.k_2 = new FinishOnDismissAlready(this);
        sb.c = "Activation Key Already Entered.";
        com.e.a.aa.a(sb);
    }
}
