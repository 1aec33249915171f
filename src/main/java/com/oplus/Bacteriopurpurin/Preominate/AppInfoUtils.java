/*
 * Reads the host app's identity from its own Context: the package name, the version name through
 * PackageManager and the label from the application info.
 */
package com.oplus.Bacteriopurpurin.Preominate;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The host app's package name, version name and label, for OTrackContext.
 */
public final class AppInfoUtils {

    private AppInfoUtils() {
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is logged only when debug logging is on for the tag, and the version
            // name then comes back as an empty string.
            TrackLog.debug("Ascaricide_2", e::toString);
            return "";
        }
    }

    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        return context.getApplicationInfo().loadLabel(pm).toString();
    }
}
