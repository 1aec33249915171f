/*
 * Thin static wrappers over android.util.Log for info, warning and error messages.
 */
package com.heytap.mspsdk.log;

import android.util.Log;

/**
 * The SDK's log.
 */
public class MspLog {
    public static void iIgnore(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        // String.valueOf turns a null message into "null".
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
