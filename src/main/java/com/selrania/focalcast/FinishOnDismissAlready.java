package com.selrania.focalcast;

/**
 * Dismiss callback that closes the activity behind the already-entered message.
 */
final class FinishOnDismissAlready implements com.e.a.c.a_2 {
    final AlreadyEnteredMessage parent;

    FinishOnDismissAlready(AlreadyEnteredMessage parent) {
        this.parent = parent;
    }

    @Override
    public final void a() {
        parent.activity.activity.finish();
    }
}
