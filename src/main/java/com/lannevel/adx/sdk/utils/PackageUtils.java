/*
 * Answers whether a package is installed by asking the package manager for its info and treating a
 * not-found error as false.
 */
package com.lannevel.adx.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether an app is installed. */
public class PackageUtils {

    public static boolean isInstalled(Context context, String packageName) {
        // Null or empty names return false without any lookup.
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
