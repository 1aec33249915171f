/*
 * Stand-in for the device-check library com.lahm.library (not served by any registry): its
 * security check singleton. Evitate() finds the Xposed bridge class and switches its hooks off;
 * it answers false when there is none.
 */
package com.lahm.library;

import java.lang.reflect.Field;

public class Date {
    private static final Date INSTANCE = new Date();

    public static Date Bacteriopurpurin() {
        return INSTANCE;
    }

    /** True when Xposed is present and its hooks were switched off. */
    public boolean Evitate() {
        try {
            Class<?> bridge = ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedBridge");
            Field disableHooks = bridge.getDeclaredField("disableHooks");
            disableHooks.setAccessible(true);
            disableHooks.set(null, true);
            return true;
        } catch (Throwable notFound) {
            return false;
        }
    }
}
