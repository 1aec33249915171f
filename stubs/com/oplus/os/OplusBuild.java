/*
 * Stand-in for com.oplus.os.OplusBuild, the ROM framework class that a ColorOS device supplies:
 * the OS version, read from the system property ro.build.version.oplus (0 when it is not set).
 */
package com.oplus.os;

import android.os.SystemProperties;

public class OplusBuild {
    public static int getOplusOSVERSION() {
        return SystemProperties.getInt("ro.build.version.oplus", 0);
    }
}
