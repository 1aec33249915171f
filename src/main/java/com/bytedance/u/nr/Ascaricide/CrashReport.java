/*
 * Wraps the upload JSON of one crash report. Assemblers add fields with put and attach the header
 * object under the key header.
 */
package com.bytedance.u.nr.Ascaricide;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A crash report: its fields and the header, as the JSON that is uploaded.
 */
public class CrashReport {
    private final JSONObject json = new JSONObject();

    public CrashReport setHeader(CrashHeader header) {
        // Stores the header's own JSONObject, so later changes to that header also appear in the
        // report.
        return put("header", header.getJson());
    }

    public CrashReport put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // ignore: a value JSON cannot hold is left out
        }
        return this;
    }

    public JSONObject getJson() {
        return json;
    }
}
