/*
 * Converts the screen's pixel size to dp by dividing the display metrics' pixels by their density,
 * and answers 0 when no context is given.
 */
package com.lannevel.union.sdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen sizes in dp. */
public final class UIUtils {
    private UIUtils() {
    }

    /** 0 without a context. */
    public static float getScreenWidthDp(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels over density give dp, so 1080 pixels wide at density 3.0 give 360 dp.
        return metrics.widthPixels / metrics.density;
    }

    /** The screen height in dp; 0 without a context. */
    public static float getHeight(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels / metrics.density;
    }
}
