/*
 * Collects device-environment signals (root, emulator, virtual container, Xposed and Substrate
 * hooks, USB debugging, developer options, HTTP proxy, VPN) and reports them through ReportHandler
 * under the event name cheating_user_status. initChecks should run first: it registers the
 * callback that can set virtualAppSuspected and initializes RunningServices, whose service info
 * and count reportStatus reads later. reportStatus caches each result in the public static fields
 * and sends them as "true"/"false" strings. buildReport runs the same checks again and returns
 * them as a compact JSON string of "1"/"0" flags. Most checks catch their own failures, report the
 * message as an isError entry and return false.
 */
package com.lannevel.adx.sdk.utils;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.ReportHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceCheck {
    /**
     * Set only from the callback registered in initChecks and never cleared, so once it fires, the
     * virtual-app result stays true for the rest of the process.
     */
    private static boolean virtualAppSuspected;
    /**
     * These fields hold the results of the last reportStatus run; they stay false or 0 until it
     * runs, and buildReport does not update them.
     */
    public static boolean root;
    public static boolean hook;
    public static boolean xposedDisabled;
    public static boolean emulator;
    public static boolean virtualApp;
    public static boolean usbDebug;
    public static boolean wifiProxy;
    public static boolean vpn;
    public static boolean developmentSettings;
    public static int serviceCounts;

    /**
     * Paths whose existence alone counts as a root sign in isRootedBuild; the scan stops at the
     * first path that exists.
     */
    private static final String[] SU_PATHS = {
            "/su", "/su/bin/su", "/sbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su",
            "/system/xbin/su", "/system/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/system/bin/cufsdosck", "/system/xbin/cufsdosck",
            "/system/bin/cufsmgr", "/system/xbin/cufsmgr", "/system/bin/cufaevdd", "/system/xbin/cufaevdd",
            "/system/bin/conbb", "/system/xbin/conbb",
    };

    /**
     * Package names that checkVirtualAppMaps looks for as plain substrings of each line of the
     * process memory map.
     */
    static List<String> virtualAppPackages;
    static {
        virtualAppPackages = new ArrayList<>();
        virtualAppPackages.add("com.droi.adocker.pro");
        virtualAppPackages.add("com.bly.dkplat");
    }

    public static boolean checkVirtualAppMaps() {
        BufferedReader reader = null;
        try {
            // /proc/self/maps lists the current process's memory mappings one per line; the first
            // line that contains any listed package returns true, and the finally block still
            // closes the reader.
            reader = new BufferedReader(new FileReader("/proc/self/maps"));
            String line;

            while ((line = reader.readLine()) != null) {
                for (String pkg : virtualAppPackages) {
                    if (line.contains(pkg)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // A read failure is only printed, not reported, and the method then returns false.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return false;
    }

    public static boolean isUsbDebugEnabled(Context context) {
        try {
            // The ADB_ENABLED key is read through Settings.Secure with a default of 0 when absent,
            // so only a stored value above zero counts as enabled.
            return Settings.Secure.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
        } catch (Exception e) {
            // Failures are reported with a method-specific prefix, here isOpenedUSBDebug_ followed
            // by the exception message, and the method then returns false; the other checks follow
            // the same pattern with their own prefixes.
            HashMap map = new HashMap();
            map.put("isError", "isOpenedUSBDebug_" + e.getMessage());
            ReportHandler.onEvent("cheating_user_status", map);
        }

        return false;
    }

    public static boolean isDevelopmentSettingsEnabled(Context context) {
        try {
            // Unlike the USB check, any non-zero value counts here, negative ones included.
            return Settings.Secure.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
        } catch (Exception e) {
            HashMap map = new HashMap();
            map.put("isError", "isOpenDevelopmentSetting_" + e.getMessage());
            ReportHandler.onEvent("cheating_user_status", map);
        }

        return false;
    }

    private static boolean isRootedBuild() {
        boolean isDeviceRooted = false;
        // The su paths are probed in array order, and the first one that exists ends the loop.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                isDeviceRooted = true;
                break;
            }
        }

        // Build.TAGS can be null, hence the guard; a build whose tags contain test-keys counts as
        // rooted even if no su binary is found.
        boolean isRootEnabledBuild = (Build.TAGS != null) && Build.TAGS.contains("test-keys");

        return isRootEnabledBuild || isDeviceRooted;
    }

    public static boolean isRooted() {
        try {
            // The library call is evaluated first and short-circuits, so isRootedBuild runs only
            // when it returns false; an exception from either one is reported and read as false.
            return com.lahm.library.Evitate_2.Bacteriopurpurin() || isRootedBuild();
        } catch (Exception e) {
            HashMap map = new HashMap();
            map.put("isError", "isRoot_" + e.getMessage());
            ReportHandler.onEvent("cheating_user_status", map);
        }

        return false;
    }


    /**
     * Returns a boxed Boolean that is never null on any path, so the auto-unboxing in reportStatus
     * and buildReport cannot fail here.
     */
    public static Boolean isEmulator(Context context) {
        // the emulator check only runs while the install list report switch is off
        if (AdTool.getAdTool() == null || AdTool.getAdTool().getAdxManager() == null
                || AdTool.getAdTool().getAdxManager().isApkInstallListReportSwitch()) {
            return false;
        }

        try {
            // The callback given to the library ignores its type string, so only the boolean
            // return value decides the result.
            return com.lahm.library.Evitate_2.Bacteriopurpurin(context, new com.lahm.library.Slavdom() {
                @Override
                public void Bacteriopurpurin(String type) {

                }
            });
        } catch (Exception e) {
            HashMap map = new HashMap();
            map.put("isError", "isEmulator_" + e.getMessage());
            ReportHandler.onEvent("cheating_user_status", map);
        }

        return false;
    }

    public static boolean isRunningInVirtualApp(Context context) {
        try {
            // Once the initChecks callback has set virtualAppSuspected, this returns true without
            // reading the maps file.
            return virtualAppSuspected || checkVirtualAppMaps() || isCloneInstalled(context);
        } catch (Exception e) {
            HashMap map = new HashMap();
            map.put("isError", "isRunningInVirtualApk_" + e.getMessage());
            ReportHandler.onEvent("cheating_user_status", map);
        }

        return false;
    }

    public static boolean isCloneInstalled(Context context) {
        // Always returns false, so it never changes the outcome of isRunningInVirtualApp.
        return false;
    }

    /**
     * Each check catches its own failures, so the outer catch mainly covers the RunningServices
     * calls and reporting. The static fields are assigned before the map is built, so they are
     * updated even when a later step throws.
     */
    public static void reportStatus(Context context) {
        try {
            // The nine checks run one after another on the calling thread, and several of them
            // read files, settings or installed packages.
            root = DeviceCheck.isRooted();
            emulator = DeviceCheck.isEmulator(context);
            virtualApp = DeviceCheck.isRunningInVirtualApp(context);
            xposedDisabled = DeviceCheck.isXposedDisabled();
            hook = DeviceCheck.isHooked(context);
            usbDebug = DeviceCheck.isUsbDebugEnabled(context);
            wifiProxy = DeviceCheck.isWifiProxyEnabled(context);
            vpn = DeviceCheck.isVpnActive();
            developmentSettings = DeviceCheck.isDevelopmentSettingsEnabled(context);

            HashMap map = new HashMap();
            map.put("isRoot", root + "");
            map.put("isEmulator", emulator + "");
            map.put("isRunningInVirtualApk", virtualApp + "");
            map.put("isXposedExistAndDisableIt", xposedDisabled + "");
            map.put("isHook", hook + "");

            // The service info and count come from the RunningServices instance that initChecks
            // initialized; the count is kept in serviceCounts and then added to the map as a
            // string.
            map.put("serviceInfo", RunningServices.getInstance().getServiceInfo());
            serviceCounts = RunningServices.getInstance().getServiceCount();
            map.put("serviceCounts", serviceCounts + "");
            map.put("isUserUsbDebug", usbDebug + "");
            map.put("isWifiProxy", wifiProxy + "");
            map.put("isVPN", vpn + "");
            map.put("isOpenDevelopmentSetting", developmentSettings + "");
            ReportHandler.onEvent("cheating_user_status", map);
        } catch (Exception e) {
            HashMap map = new HashMap();
            // This path sends the raw exception message with no method prefix, and that message
            // can be null.
            map.put("isError", e.getMessage());
            ReportHandler.onEvent("cheating_user_status", map);
        }
    }

    private static boolean xposedHookExist = true;
    /**
     * When false, hasXposedInstaller skips the installed-package scan, but the maps and
     * stack-frame checks in isHooked still run.
     */
    public static boolean hookCheckEnabled = true;
    public static void initChecks(Context context) {
        try {
            // Only the first call does any work; later calls return at once.
            if (started) {
                return;
            }
            // started is set before the setup below, so if that setup throws, the exception is
            // swallowed without a report and the setup is never retried.
            started = true;
            // Registers a callback with the library using this app's package name; when it fires,
            // virtualAppSuspected becomes true.
            com.lahm.library.Evitate_2.Bacteriopurpurin(context.getPackageName(), new com.lahm.library.Birkeniidae() {

                @Override
                public void Bacteriopurpurin() {

                    virtualAppSuspected = true;


                }
            });

            // Prepares the service data that reportStatus reads later through getServiceInfo and
            // getServiceCount.
            RunningServices.getInstance().init(context);
        } catch (Exception e) {
        }
    }

    public static boolean isXposedDisabled() {
        try {
            // The result is whatever Evitate() returns on the object from Date.Bacteriopurpurin();
            // any exception is reported and read as false.
            return com.lahm.library.Date.Bacteriopurpurin().Evitate();
        } catch (Exception e) {
            HashMap map = new HashMap();
            map.put("isError", "isXposedExistAndDisableIt_" + e.getMessage());
            ReportHandler.onEvent("cheating_user_status", map);
        }

        return false;
    }

    public static boolean isHooked(Context context) {
        try {
            // Three checks run in order and stop at the first true: installed hook framework
            // packages, hook libraries mapped into the process, then hook frames on the current
            // call stack.
            return hasXposedInstaller(context) || hasHookLibraryInMaps() || hasHookStackFrame();
        } catch (Exception e) {
            HashMap map = new HashMap();
            map.put("isError", "isHook_" + e.getMessage());
            ReportHandler.onEvent("cheating_user_status", map);
        }

        return false;
    }

    private static boolean hasXposedInstaller(Context context) {
        if (!hookCheckEnabled) {
            return false;
        }
        // Compares each installed package name exactly against the Xposed installer and Substrate
        // package names.
        for (String app : InstalledPackages.getInstance().getPackageNames(context))
        {
            if (app.equals("de.robv.android.xposed.installer")) {
                return true;
            }
            if (app.equals("com.saurik.substrate")) {
                return true;
            }
        }

        return false;
    }

    private static boolean hasHookLibraryInMaps() {
        try {
            Set<String> libSet = new HashSet();
            int pid = android.os.Process.myPid();
            String mapName = "/proc/" + pid + "/maps";
            // Gathers the mapped file of every map line ending in .so or .jar into a set, so a
            // file mapped many times is checked once; any exception is swallowed and yields false.
            BufferedReader bfr = new BufferedReader(new FileReader(mapName));
            String line;
            while((line = bfr.readLine()) != null) {
                if (line.endsWith(".so") || line.endsWith(".jar")) {
                    // For a line ending in " /system/lib/libc.so", lastIndexOf(" ") finds the
                    // space before the path, and substring(n+1) keeps /system/lib/libc.so.
                    int n = line.lastIndexOf(" ");
                    libSet.add(line.substring(n+1));
                }
            }
            bfr.close();

            for (String lib : libSet) {
                if (lib.contains("com.saurik.substrate")) {
                    return true;
                }
                if (lib.contains("XposedBridge.jar")) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    private static boolean hasHookStackFrame() {
        try {
            // Throwing and catching a local exception captures the current call stack for
            // inspection; no real error is involved.
            throw new Exception("findhook");
        } catch (Exception e) {
            StackTraceElement[] stackFrames = e.getStackTrace();
            int count = 0;
            for (StackTraceElement sf : stackFrames) {
                // ZygoteInit frames are counted and a hook is reported at the second one, while a
                // single matching Substrate or XposedBridge frame below returns true at once.
                if (sf.getClassName().equals("com.android.internal.os.ZygoteInit")) {
                    ++count;
                    if (count == 2) {
                        return true;
                    }
                }
                if (sf.getClassName().equals("com.saurik.substrate.MS$2")
                        && sf.getMethodName().equals("invoked")) {
                    return true;
                }
                if (sf.getClassName().equals("de.robv.android.xposed.XposedBridge")
                        && sf.getMethodName().equals("main")) {
                    return true;
                }
                if (sf.getClassName().equals("de.robv.android.xposed.XposedBridge")
                        && sf.getMethodName().equals("handleHookedMethod")) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isWifiProxyEnabled(Context context) {
        String proxyAddress="";
        int proxyPort=-1;
        // From API 14 on, the proxy is read from the http.proxyHost and http.proxyPort system
        // properties; older releases use the android.net.Proxy getters.
        boolean useProxyPropertiesActivity = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH;

        try {
            if(useProxyPropertiesActivity) {
                proxyAddress = System.getProperty("http.proxyHost");
                String portstr = System.getProperty("http.proxyPort");
                // A missing port property becomes -1, while a non-numeric one throws, gets
                // reported, and leaves proxyPort at -1, so the method returns false.
                proxyPort = Integer.parseInt((portstr != null ? portstr : "-1"));
            } else {
                proxyAddress = Proxy.getHost(context);
                proxyPort = Proxy.getPort(context);
            }
        } catch(Exception e) {
            HashMap map = new HashMap();
            map.put("isError", "isWifiProxy_" + e.getMessage());
            ReportHandler.onEvent("cheating_user_status", map);
        }
        // A proxy counts only when the host is non-empty and the port is not -1; for example, a
        // host with port 8888 gives true, and a host with no port property gives false.
        return (!TextUtils.isEmpty(proxyAddress)) && proxyPort!=-1;
    }

    public static boolean isVpnActive() {
        try {
            // Collections.list throws if getNetworkInterfaces returns null; that exception is
            // caught, reported and read as false.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                // Only interfaces named exactly tun0 or ppp0 count, so a tunnel named tun1 is not
                // detected.
                if (networkInterface.getName().equals("tun0") || networkInterface.getName().equals("ppp0")) {
                    return true;
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
            HashMap map = new HashMap();
            map.put("isError", "isDeviceInVPN_" + e.getMessage());
            ReportHandler.onEvent("cheating_user_status", map);
        }
        return false;
    }

    private static List<String> marketPackages;
    /**
     * Guards initChecks so its setup runs at most once per process.
     */
    private static boolean started = false;
    static {
        marketPackages = new ArrayList<>();
        marketPackages.add("com.tencent.android.qqdownloader"); // 腾讯应用宝
        marketPackages.add("com.xiaomi.market");                // 小米应用商店
        marketPackages.add("com.oppo.market");                  // OPPO应用商店
        marketPackages.add("com.bbk.appstore");                 // VIVO应用商店
        marketPackages.add("com.huawei.appmarket");             // 华为应用商店
    }

    /**
     * Runs every check again instead of reading the fields cached by reportStatus, and stores each
     * result as "1" or "0" under short keys; the static fields are left unchanged.
     */
    public static String buildReport(Context context) {
        JSONObject object = new JSONObject();
        try {
            object.put("ir", DeviceCheck.isRooted() ? "1" : "0");
            object.put("ie", DeviceCheck.isEmulator(context) ? "1" : "0");
            object.put("irv", DeviceCheck.isRunningInVirtualApp(context) ? "1" : "0");
            object.put("ix", DeviceCheck.isXposedDisabled() ? "1" : "0");
            object.put("ih", DeviceCheck.isHooked(context) ? "1" : "0");
            object.put("io", DeviceCheck.isUsbDebugEnabled(context) ? "1" : "0");
            object.put("iw", DeviceCheck.isWifiProxyEnabled(context) ? "1" : "0");
            object.put("id", DeviceCheck.isVpnActive() ? "1" : "0");
            object.put("ids", DeviceCheck.isDevelopmentSettingsEnabled(context) ? "1" : "0");

        } catch (JSONException e) {
            // If a put fails, the keys added before it are still returned as JSON.
            e.printStackTrace();
        }

        return object.toString();
    }
}
