/*
 * Holds a process-wide, thread-safe set of package names filled through add.
 */
package com.lannevel.union.sdk.hz;

import android.text.TextUtils;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** Keeps the packages of the download ads that were shown. */
public final class ShownAppPackages {
    /**
     * A LinkedHashSet keeps first-insertion order, so a repeated package stays where it first
     * went.
     */
    private static final Set<String> shown = Collections.synchronizedSet(new LinkedHashSet<>());

    private ShownAppPackages() {
    }

    /** Notes that an ad for this app package was shown. */
    public static void add(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            shown.add(packageName);
        }
    }
}
