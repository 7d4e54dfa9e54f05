package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Fabric (the crash-reporting host, {@code Fabric.with(context, kits...)}). No report
 * leaves the device: it only logs which kits the app starts.
 */
public final class Fabric {
    private Fabric() {
    }

    /**
     * Unlike Fabric, no kit is started.
     */
    public static void with(Context context, Object... kits) {
        StringBuilder names = new StringBuilder();
        for (Object kit : kits) {
            names.append(' ').append(kit.getClass().getName());
        }
        Log.i("Fabric", "started for " + context.getPackageName() + " with kits:" + names);
    }
}
