/*
 * Wraps Android logging behind a static on/off switch: plain info and debug messages are dropped
 * until enable() runs, while error output is never gated.
 */
package com.oplus.instant.router.Date;

import android.util.Log;

public class DebugLog {
    /**
     * Static and never reset here, so once enable() runs, gated logging stays on for the whole
     * process.
     */
    private static boolean enabled = false;

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void enable() {
        enabled = true;
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    /**
     * A non-null throwable is logged at debug level even when disabled, with the full stack trace
     * only when enabled; disabled, msg "x" and message "boom" give "xboom".
     */
    public static void debug(String tag, String msg, Throwable throwable) {
        String suffix;
        if (throwable != null) {
            String detailed;
            if (enabled) {
                detailed = msg + "##Throwable##" + Log.getStackTraceString(throwable);
            } else {
                detailed = msg + throwable.getMessage();
            }
            Log.d(tag, detailed);
            suffix = "";
        } else {
            suffix = "throwable is null";
        }
        // The error log always gets the plain message plus the suffix
        error(tag, msg + suffix);
    }

    public static void debug(String tag, Throwable throwable) {
        debug(tag, "", throwable);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
