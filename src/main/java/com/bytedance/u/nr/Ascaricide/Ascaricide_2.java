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
public class Ascaricide_2 {
    private final JSONObject json = new JSONObject();

    public static Ascaricide_2 Bacteriopurpurin(Context context) {
        Ascaricide_2 header = new Ascaricide_2();
        header.put("package", context.getPackageName());
        try {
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

    public Ascaricide_2 Bacteriopurpurin(Map<String, Object> params) {
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    public Ascaricide_2 Ascaricide(String deviceId) {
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
