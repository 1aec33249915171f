/*
 * Keeps a process-wide map of ad download flags and answers whether a package is on the device,
 * using the context from UnionActivityUtils, and whether a string looks like a package name.
 */
package com.lannevel.union.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The apps that ads download, and whether they are installed. */
public final class PkgInstallUtils {
    /** Package name to whether its apk was downloaded through an ad. */
    private static final Map<String, Boolean> downloads = new ConcurrentHashMap<>();

    private PkgInstallUtils() {
    }

    /** Remembers that an ad's app was (or was not yet) downloaded. */
    public static void cacheDownloadInfo(String packageName, boolean downloaded) {
        if (!TextUtils.isEmpty(packageName)) {
            downloads.put(packageName, downloaded);
        }
    }

    /** Whether the package is installed on the device. */
    public static boolean isAPKInstalled(String packageName) {
        Context context = UnionActivityUtils.getInstance().getContext();
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 asks for no extra data; the call throws NameNotFoundException for a package
            // the package manager does not report.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether the name is an app package a network named for its ad: a source and a dotted name
     * such as "com.example.app".
     */
    public static boolean isMatchPkgName(String packageName, String source) {
        // Only the emptiness of source is checked. The name needs two or more dot-separated parts,
        // each starting with a letter: "com.example.app" matches, while "app", "com..app" and
        // "com.1app" do not.
        return !TextUtils.isEmpty(source) && packageName != null
                && packageName.matches("[A-Za-z][A-Za-z0-9_]*(\\.[A-Za-z][A-Za-z0-9_]*)+");
    }
}
