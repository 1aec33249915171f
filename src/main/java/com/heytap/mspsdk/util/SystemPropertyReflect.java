/*
 * Reads Android system properties by calling android.os.SystemProperties.get through reflection.
 * The class is loaded on first use, and the caller's default is returned whenever the class or the
 * call is unavailable.
 */
package com.heytap.mspsdk.util;

import com.heytap.mspsdk.log.MspLog;

public class SystemPropertyReflect {
    private static final String TAG = "SystemPropertyReflect";

    /**
     * Set once the class loads; a failed load leaves it null, so later calls try loading again.
     */
    private static Class<?> cachedClass;

    private static boolean isAvailable() {
        if (cachedClass != null) {
            return true;
        }

        cachedClass = loadSystemPropertiesClass();

        return cachedClass != null;
    }

    private static Class<?> loadSystemPropertiesClass() {
        try {
            return Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            MspLog.w(TAG, e.getMessage());
        }
        return null;
    }

    public static String getProperty(String key, String defaultValue) {
        if (!isAvailable()) {
            return defaultValue;
        }

        try {
            // The method is looked up again on each call; any failure is logged and the default
            // returned.
            return (String) cachedClass.getMethod("get", String.class, String.class).
                    invoke(null, key, defaultValue);
        } catch (Throwable e) {
            MspLog.w(TAG, e.getMessage());
        }
        return defaultValue;
    }
}
