/*
 * Collects string key-value pairs through chained setters and turns them into a JSON object string
 * when build is called. The set, setScene and setTraceId methods all write into one map, so a
 * later call with the same key replaces the earlier value.
 */
package com.oplus.instant.router.Evitate;

import com.oplus.instant.router.Date.DebugLog;
import com.oplus.instant.router.Instant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FromBuilderImpl extends Instant.FromBuilder {
    private Map<String, String> params = new HashMap<>();

    @Override
    public String build() {
        JSONObject jsonObject = new JSONObject();
        // If put throws, the error is logged and the pairs added so far are still returned as
        // JSON.
        try {
            for (String key : this.params.keySet()) {
                jsonObject.put(key, params.get(key));
            }
        } catch (JSONException e) {
            DebugLog.debug("FromBuilderImpl", e);
        }
        return jsonObject.toString();
    }

    @Override
    public Instant.FromBuilder set(String key, String value) {
        this.params.put(key, value);
        return this;
    }

    @Override
    public Instant.FromBuilder setScene(String scene) {
        this.params.put("m", scene);
        return this;
    }

    @Override
    public Instant.FromBuilder setTraceId(String traceId) {
        this.params.put("t", traceId);
        return this;
    }
}
