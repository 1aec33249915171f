/*
 * Stand-in for the tt ad SDK's preferences helper that DeviceIdStore calls: it answers the named
 * SharedPreferences of the given context.
 */
package com.bytedance.sdk.openadsdk.api.plugin;

import android.content.Context;
import android.content.SharedPreferences;

public final class nr_2 {
    public static SharedPreferences nr(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }
}
