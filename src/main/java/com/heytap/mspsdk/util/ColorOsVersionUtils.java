/*
 * Reads the Oplus OS version once through OplusBuild, caches it in a volatile static and logs it,
 * and offers a check for version 34 or above that never throws.
 */
package com.heytap.mspsdk.util;

import com.heytap.mspsdk.log.MspLog;
import com.oplus.os.OplusBuild;

/**
 * ColorOs版本相关
 *
 */
public class ColorOsVersionUtils {
    private static final String TAG = "ColorOSVersionUtils";

    /*
        * 从build文件读取ColorOs版本
        */
    private static volatile int sOplusOSVersion = -1;

    public static int getOplusOsVersion() {
        // -1 means not yet read, so if OplusBuild itself returns -1 the value is fetched and
        // logged again on every call.
        if (sOplusOSVersion != -1) {
            return sOplusOSVersion;
        }
        sOplusOSVersion = OplusBuild.getOplusOSVERSION();
        MspLog.e(TAG, "oplus ver:" + sOplusOSVersion);
        return sOplusOSVersion;
    }

    public static boolean isVersionAtLeast34(){
        boolean result = false;

        // Any Throwable from the version lookup leaves the result false.
        try{
            result = getOplusOsVersion() >= 34;
        } catch (Throwable e){

        }

        return result;
    }


}
