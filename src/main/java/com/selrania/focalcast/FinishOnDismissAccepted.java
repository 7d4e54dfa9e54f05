package com.selrania.focalcast;

/**
 * Dismiss callback that closes the activity behind the accepted-key message.
 */
final class FinishOnDismissAccepted implements com.e.a.c.a_2 {
    final KeyAcceptedMessage parent;

    FinishOnDismissAccepted(KeyAcceptedMessage parent) {
        this.parent = parent;
    }

    @Override
    public final void a() {
        parent.parent.activity.finish();
    }
}
