/*
 * Builds the JSON header of a crash report. create fills app and device fields from the context
 * and Build, then callers merge extra maps with putAll and set the device id. Every write goes
 * through put, which drops values JSONObject rejects, so building a header does not throw from
 * JSON. A later key overwrites an earlier one with the same name.
 */
package com.bytedance.u.nr.Ascaricide;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The header of a crash report: the app and device it comes from, the registry's params and the
 * device id.
 */
public class CrashHeader {
    private final JSONObject json = new JSONObject();

    public static CrashHeader create(Context context) {
        CrashHeader header = new CrashHeader();
        header.put("package", context.getPackageName());
        try {
            // Flag 0 requests no extra package details.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            header.put("app_version", info.versionName);
            header.put("version_code", info.versionCode);
        } catch (Exception e) {
            // ignore: the header keeps no version
        }
        header.put("os", "Android");
        header.put("os_version", Build.VERSION.RELEASE);
        header.put("device_model", Build.MODEL);
        return header;
    }

    public CrashHeader putAll(Map<String, Object> params) {
        // A null map adds nothing, and the header is still returned for chaining.
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    public CrashHeader setDeviceId(String deviceId) {
        // A null id makes JSONObject.put remove the key, so device_id is left out of the header.
        put("device_id", deviceId);
        return this;
    }

    JSONObject getJson() {
        return json;
    }

    private void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // ignore: a value JSON cannot hold is left out
        }
    }
}
