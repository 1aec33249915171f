/* Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

public final class GlobalSetting {
    private static boolean collectAppInstallStatus = true;
    private static final Map<String, Boolean> privacyInfo = new HashMap<>();
    private static final Map<String, Boolean> convOptimizeInfo = new HashMap<>();

    private GlobalSetting() {
    }

    /**
     * Stored but never read in this stub, whereas the SDK uses it to decide whether it collects
     * the install status of apps.
     */
    public static void setEnableCollectAppInstallStatus(boolean enable) {
        collectAppInstallStatus = enable;
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> map) {
        privacyInfo.putAll(map);
    }

    public static void setConvOptimizeInfo(Map<String, Boolean> map) {
        convOptimizeInfo.putAll(map);
    }
}
