/*
 * Holds process-wide download state in a concurrent map keyed by package name, plus a check on
 * which sources are followed.
 */
package com.lannevel.union.sdk.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The app downloads that ads start: which networks' downloads are followed, and what is pending. */
public final class DownloadUtils {
    /** Package name to the info of an app downloaded through an ad and not installed yet. */
    private static final Map<String, HashMap<String, String>> uninstalled = new ConcurrentHashMap<>();

    private DownloadUtils() {
    }

    /** Downloads are followed for every named network. */
    public static boolean isSourceAllowed(String source) {
        // True for any non-empty source; null or an empty string gives false.
        return !TextUtils.isEmpty(source);
    }

    /** Remembers a downloaded, not yet installed app with its info (app name, icon, source...). */
    public static void addUninstallInfo(String packageName, HashMap<String, String> info) {
        // ConcurrentHashMap throws on null keys and values, so those are skipped; a repeated
        // package replaces its earlier info.
        if (!TextUtils.isEmpty(packageName) && info != null) {
            uninstalled.put(packageName, info);
        }
    }
}
