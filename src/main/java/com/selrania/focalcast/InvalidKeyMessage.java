package com.selrania.focalcast;

import android.content.Context;

/**
 * Shows an indefinite warning with an OK action but no dismiss callback, so the activity stays
 * open to allow another attempt.
 */
final class InvalidKeyMessage implements Runnable {
    final ActivationKeyClickListener parent;

    InvalidKeyMessage(ActivationKeyClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        com.e.a.n sb = com.e.a.n.a((Context) parent.activity.context);
        sb.d = parent.activity.context.getResources().getColor(R.color.warning_color);
        sb.l_2 = true;
        sb.f = "OK";
        sb.n = false;
        sb.b = com.e.a.x.LENGTH_INDEFINITE;
        sb.c = "Invalid e-mail or key.";
        com.e.a.aa.a(sb);
    }
}
