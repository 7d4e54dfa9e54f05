package b.a.a.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Fabric (the crash-reporting host, {@code Fabric.with(context, kits...)} under its
 * obfuscated name). No report leaves the device: it only logs which kits the app starts.
 */
public final class f {
    private f() {
    }

    public static void a(Context context, Object... kits) {
        StringBuilder names = new StringBuilder();
        for (Object kit : kits) {
            names.append(' ').append(kit.getClass().getName());
        }
        Log.i("Fabric", "started for " + context.getPackageName() + " with kits:" + names);
    }
}
