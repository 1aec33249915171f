/*
 * Stand-in for the device-check library com.lahm.library (not served by any registry): its entry
 * point, doing plain checks for root (su files, test-keys build), an emulator (Build fields) and
 * a virtual app (a second process running under the app's own name).
 */
package com.lahm.library;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Evitate_2 {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su"};

    /** Root: an su binary on a usual path, or a build signed with test keys. */
    public static boolean Bacteriopurpurin() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    /** Emulator: Build fields that emulators report; the callback hears the field that gave it away. */
    public static boolean Bacteriopurpurin(Context context, Slavdom callback) {
        String found = null;
        if (startsWith(Build.FINGERPRINT, "generic") || contains(Build.FINGERPRINT, "emulator")) {
            found = "fingerprint " + Build.FINGERPRINT;
        } else if (contains(Build.MODEL, "Emulator") || contains(Build.MODEL, "Android SDK built for")) {
            found = "model " + Build.MODEL;
        } else if ("goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE)) {
            found = "hardware " + Build.HARDWARE;
        } else if (contains(Build.MANUFACTURER, "Genymotion")) {
            found = "manufacturer " + Build.MANUFACTURER;
        }
        if (found != null && callback != null) {
            callback.Bacteriopurpurin(found);
        }
        return found != null;
    }

    /**
     * Virtual app: another process whose command line is uniqueMsg (the app's package name), as
     * when a clone of the app runs inside a virtual app host. The callback hears of a suspect.
     */
    public static boolean Bacteriopurpurin(String uniqueMsg, Birkeniidae callback) {
        String self = String.valueOf(android.os.Process.myPid());
        File[] processes = new File("/proc").listFiles();
        if (processes == null || uniqueMsg == null) {
            return false;
        }
        for (File process : processes) {
            if (!process.getName().matches("\\d+") || process.getName().equals(self)) {
                continue;
            }
            try {
                String cmdline = new String(Files.readAllBytes(new File(process, "cmdline").toPath()),
                        StandardCharsets.UTF_8).trim();
                if (cmdline.equals(uniqueMsg) || cmdline.startsWith(uniqueMsg + "\u0000")) {
                    if (callback != null) {
                        callback.Bacteriopurpurin();
                    }
                    return true;
                }
            } catch (Exception ignored) {
                // the process ended or is not readable
            }
        }
        return false;
    }

    private static boolean startsWith(String value, String prefix) {
        return value != null && value.startsWith(prefix);
    }

    private static boolean contains(String value, String part) {
        return value != null && value.contains(part);
    }
}
