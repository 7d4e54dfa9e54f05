package com.selrania.focalcast.utilities;

import android.content.Context;
import android.provider.Settings;

/**
 * Identifies this device.
 */
public final class DeviceIdentifier {

    /**
     * The device's Android id, which stays the same for this app on this device.
     */
    public static String getUniqueId(Context context) {
        // A factory reset gives a new value, so the id does not survive one.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
