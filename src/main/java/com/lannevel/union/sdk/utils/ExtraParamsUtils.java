/*
 * Builds a small JSON string from the app id and, when a slot is given, the slot's ids, or returns
 * an empty string if org.json rejects a value.
 */
package com.lannevel.union.sdk.utils;

import com.lannevel.union.sdk.UnionAdSlot;

import org.json.JSONException;
import org.json.JSONObject;

/** The custom data a network hands back to the app's server with a reward. */
public final class ExtraParamsUtils {
    private ExtraParamsUtils() {
    }

    /** JSON with the app id and the slot's id and unit id. */
    public static String getExtraParams(String appId, UnionAdSlot adSlot) {
        JSONObject json = new JSONObject();
        try {
            // org.json drops a key put with null, so nulls become empty strings to keep the key
            // present.
            json.put("app_id", appId == null ? "" : appId);
            if (adSlot != null) {
                json.put("slot_id", adSlot.getSlotId());
                json.put("unit_id", adSlot.getUnitId() == null ? "" : adSlot.getUnitId());
            }
        } catch (JSONException e) {
            return "";
        }
        return json.toString();
    }
}
