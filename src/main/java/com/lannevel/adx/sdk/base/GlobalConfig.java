/*
 * A static helper that reads device identity from the system settings.
 */
package com.lannevel.adx.sdk.base;

import android.content.Context;
import android.provider.Settings;

public class GlobalConfig {

    /** The device's Android id, or "" when it has none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Mapping null to "" lets callers use the result without a null check.
        return id == null ? "" : id;
    }
}
