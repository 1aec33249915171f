/*
 * Reads device, app, network-hardware and storage values from platform APIs, most through the
 * context stored by init. Every getter that touches that context needs init to have run first. The
 * lookups that can be denied by permission or restriction are wrapped in try/catch. getAndroidId,
 * getTotalRam and getDisplayMetrics have no such guard, so a missing context makes them throw.
 */
package com.g.is;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.NetworkInterface;
import java.util.UUID;

/**
 * The device fields sent with each event. Each getter answers "" where the device does not
 * give the value (no permission, no hardware).
 */
public class DeviceInfo {
    /**
     * Set only by init. Guarded getters turn a null context into "" through their catch; unguarded
     * ones throw NullPointerException.
     */
    private static Context context;

    public static void init(Context context) {
        // Prefers the application context, so a passed Activity is not held by this static field.
        DeviceInfo.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** A new unique id, for report_id and event_id. */
    public static String newUuid() {
        return UUID.randomUUID().toString();
    }

    /** The Wi-Fi interface's hardware address (madr). */
    public static String getWifiMac() {
        try {
            // Looks up the interface by the fixed name "wlan0". A device without that interface,
            // or one whose address cannot be read, yields null and so "".
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) return "";
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // Each byte becomes two lowercase hex digits, with ":" before every byte after the
                // first; for example, bytes 0x0A and 0xFF give "0a:ff".
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The Android id (aid). */
    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        // Settings.Secure returns null when no id is stored, which is turned into "".
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The phone's device id (IMEI or MEID), where the app may read it. */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getDeviceId() {
        try {
            // Any exception, such as a SecurityException when phone-state permission is missing,
            // yields "".
            String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Shared by both version getters. A package that cannot be found throws, and each getter turns
     * that into "".
     */
    private static PackageInfo packageInfo() throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /** The host app's version name. */
    public static String getVersionName() {
        try {
            // String.valueOf turns a null versionName into the text "null", not "".
            return String.valueOf(packageInfo().versionName);
        } catch (Exception e) {
            return "";
        }
    }

    /** The host app's version code. */
    public static String getVersionCode() {
        try {
            return String.valueOf(packageInfo().versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /** The Android release, such as "14". */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The CPU's ABIs, such as "arm64-v8a,armeabi-v7a". */
    public static String getCpuAbis() {
        // Joins the ABIs in the order the platform lists them, most preferred first, with commas
        // and no spaces.
        return String.join(",", Build.SUPPORTED_ABIS);
    }

    public static String getCpuCoreCount() {
        // The count the runtime reports at the moment of the call.
        return String.valueOf(Runtime.getRuntime().availableProcessors());
    }

    /** Total RAM in bytes. */
    public static String getTotalRam() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // getMemoryInfo fills info in place; totalMem is in bytes.
        return String.valueOf(info.totalMem);
    }

    /** The screen as "width*height*density dpi". */
    public static String getDisplayMetrics() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: a 1080 by 2400 screen at 420 dpi gives "1080*2400*420".
        return dm.widthPixels + "*" + dm.heightPixels + "*" + dm.densityDpi;
    }

    /** The hardware address of the Wi-Fi router the device is joined to (wmr). */
    @SuppressLint("MissingPermission")
    public static String getRouterMac() {
        try {
            WifiInfo info = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            // A null connection info or BSSID, as when the device is not joined to a network,
            // gives "".
            String bssid = info == null ? null : info.getBSSID();
            return bssid == null ? "" : bssid;
        } catch (Exception e) {
            return "";
        }
    }

    /** The hardware serial number, where the app may read it. */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getSerial() {
        try {
            // From Android O, Build.getSerial needs a permission and throws without it, which the
            // catch turns into "". Older versions read the Build.SERIAL field.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (Exception e) {
            return "";
        }
    }

    /** The mobile operator's name. */
    public static String getNetworkOperator() {
        try {
            String name = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** Free bytes in the data partition. */
    public static String getAvailableStorage(Context context) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // getAvailableBytes counts the space free for apps, which can be less than the partition's
        // total free space.
        return String.valueOf(stat.getAvailableBytes());
    }

    /** Total bytes in the data partition. */
    public static String getTotalStorage(Context context) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(stat.getTotalBytes());
    }
}
