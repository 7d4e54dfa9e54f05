package com.b.a;

/**
 * Stand-in for the Crashlytics log under another of its names (log(String) and
 * log(priority, tag, message)): the kit's own static calls ({@link a_2}), which write to the
 * Android log.
 */
public final class DebugLog extends a_2 {
    private DebugLog() {
    }
}
