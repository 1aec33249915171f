/*
 * Static holder shared by all assemblers: two maps of header params and a device id, read each
 * time a report is assembled. Both maps are ConcurrentHashMaps, so the host may add entries from
 * any thread while headers copy them, and these maps reject null keys and values.
 */
package com.bytedance.u.nr;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The crash SDK's global registry: the common params and the live device id that every report
 * header carries, and the host's custom data.
 */
public final class CrashRegistry {
    private static final CommonParams commonParams = new CommonParams();
    private static final CustomData customData = new CustomData();

    public static CommonParams getCommonParams() {
        return commonParams;
    }

    public static CustomData getCustomData() {
        return customData;
    }

    public static class CustomData {
        private final Map<String, Object> data = new ConcurrentHashMap<>();

        /**
         * The live map: the host puts its entries here and each header copies them.
         */
        public Map<String, Object> getMap() {
            return data;
        }
    }

    public static final class CommonParams extends CustomData {
        /**
         * volatile, so an id set on one thread is seen by assemblers running on another.
         */
        private volatile String deviceId;

        /**
         * The live device id, null until the host sets it.
         */
        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }
    }
}
