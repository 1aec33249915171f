/*
 * Lists the package names that the package manager reports as installed, through one shared
 * instance that keeps no state.
 */
package com.lannevel.adx.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/** The packages installed on the device. */
public class InstalledPackages {
    private static final InstalledPackages INSTANCE = new InstalledPackages();

    public static InstalledPackages getInstance() {
        return INSTANCE;
    }

    /** The package names of the installed apps. */
    public List<String> getPackageNames(Context context) {
        // A new list is built on every call, so a caller may change it; flags 0 asks for no extra
        // package details.
        List<String> names = new ArrayList<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        return names;
    }
}
