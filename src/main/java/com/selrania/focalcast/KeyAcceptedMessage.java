package com.selrania.focalcast;

import android.content.Context;

/**
 * Shows a green, indefinite confirmation with an OK action; dismissing it finishes the activity.
 */
final class KeyAcceptedMessage implements Runnable {
    final ActivationKeyClickListener parent;

    KeyAcceptedMessage(ActivationKeyClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        com.e.a.n sb = com.e.a.n.a((Context) parent.activity.context);
        sb.d = parent.activity.context.getResources().getColor(R.color.android_green);
        sb.l_2 = true;
        sb.f = "OK";
        sb.n = false;
        sb.b = com.e.a.x.LENGTH_INDEFINITE;
        sb.k_2 = new FinishOnDismissAccepted(this);
        sb.c = "Activation Key Accepted! Thanks!";
        com.e.a.aa.a(sb);
    }
}
