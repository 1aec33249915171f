/*
 * Reads the active network from ConnectivityManager and maps it to one short label. The checks run
 * in order, so Wi-Fi wins before the mobile subtype is looked at.
 */
package com.g.is;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network type sent with each event.
 */
public class NetworkUtil {
    /** "wifi", the mobile network's kind (such as "LTE"), another network's type name, or "none". */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            // A mobile network with no subtype name falls through to the type name, such as
            // "MOBILE".
            if (info.getType() == ConnectivityManager.TYPE_MOBILE && info.getSubtypeName() != null && !info.getSubtypeName().isEmpty()) {
                return info.getSubtypeName();
            }
            return info.getTypeName();
        } catch (Exception e) {
            return "none";
        }
    }
}
