/*
 * Keeps one tracking context per app id in a shared static map. The map is filled lazily by
 * getInstance under the class lock and read by get. Each context settles on a TrackConfig when it
 * is built. A supplied config has any empty package, version or app name filled in from the
 * running app. Without one, a config is built from PackageManager data, with TrackConfig.DEFAULT
 * as the fallback when the package lookup fails. getConfig repeats that lookup while the fallback
 * is still held.
 */
package com.oplus.Bacteriopurpurin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.oplus.Bacteriopurpurin.Preominate.AppInfoUtils;
import com.oplus.Bacteriopurpurin.Preominate.TrackLog;

import java.util.HashMap;
import java.util.Map;

public class OTrackContext {

    /**
     * Keyed by app id and touched only inside the synchronized static methods, so lookup and
     * insertion cannot interleave.
     */
    private static Map<String, OTrackContext> instances = new HashMap<>();
    private final Context context;
    private TrackConfig config;
    private final String appId;

    private OTrackContext(String appId,Context context,TrackConfig config) {
        this.appId = appId;
        this.context = context;
        // A supplied config is filled in place, so the caller's own object becomes this context's
        // config.
        this.config = config!=null ?createDefaultConfig(context, config) : createDefaultConfig(context);
    }

    public static synchronized OTrackContext get(String appId) {
        return instances.get(appId);
    }

    public static synchronized OTrackContext getInstance(String appId,Context context,TrackConfig config) {
        // The context and config take effect only on the first call for an app id; later calls
        // return the stored instance and ignore them.
        OTrackContext instance = get(appId);
        if (instance == null) {
            instance = new OTrackContext(appId,context,config);
            instances.put(appId, instance);
        }
        return instance;
    }

    private TrackConfig createDefaultConfig(Context context) {
        TrackConfig trackConfig;
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;

        try {
            info = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup leaves info null, which selects the shared fallback below.
            TrackLog.debug("OTrackContext", OTrackContext::notFoundMessage);
        }

        if (info == null) {
            trackConfig = TrackConfig.DEFAULT;
        } else {
            trackConfig = new TrackConfig.Builder()
                    .packageName(info.packageName)
                    .versionName(info.versionName)
                    .appName(info.applicationInfo.loadLabel(pm).toString())
                    .build();
        }
        return trackConfig;
    }

    private static String notFoundMessage() {
        return "createDefaultConfig PackageManager.NameNotFoundException.";
    }

    private TrackConfig createDefaultConfig(Context context, TrackConfig config) {
        // TextUtils.isEmpty treats null and "" alike, so builder-made configs with unset names are
        // filled too.
        if (TextUtils.isEmpty(config.getPackageName())) {
            config.setPackageName(AppInfoUtils.getPackageName(context));
        }
        if (TextUtils.isEmpty(config.getVersionName())) {
            config.setVersionName(AppInfoUtils.getVersionName(context));
        }
        if (TextUtils.isEmpty(config.getAppName())) {
            config.setAppName(AppInfoUtils.getAppName(context));
        }
        return config;
    }

    public TrackConfig getConfig() {
        // TrackConfig does not override equals, so this is an identity check against the shared
        // fallback. Only a context whose lookup failed is rebuilt, and a later successful lookup
        // replaces it for good.
        if(config.equals(TrackConfig.DEFAULT)){
            config = createDefaultConfig(context);
        }
        return config;
    }
}
