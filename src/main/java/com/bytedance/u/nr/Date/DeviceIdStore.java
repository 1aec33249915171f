/*
 * Resolves a device id, preferring the one in CrashRegistry's common params and falling back to a
 * copy saved in SharedPreferences.
 */
package com.bytedance.u.nr.Date;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.plugin.nr_2;
import com.bytedance.u.nr.CrashRegistry;

public final class DeviceIdStore {
    private SharedPreferences prefs;

    public DeviceIdStore(Context context) {
        prefs = nr_2.nr(context, "npth", Context.MODE_PRIVATE);
    }

    public void saveDeviceId(String deviceId) {
        prefs.edit().putString("device_id", deviceId).apply();
    }

    public String getDeviceId() {
        String did = CrashRegistry.getCommonParams().getDeviceId();
        // A null, empty or "0" id counts as absent. If nothing has been saved, the fallback also
        // yields "0".
        if (!TextUtils.isEmpty(did) && !"0".equals(did)) {
            return did;
        } else {
            return prefs.getString("device_id", "0");
        }
    }
}
