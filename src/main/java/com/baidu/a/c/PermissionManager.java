/*
 * Singleton entry point for permission requests. request stores the config and callback on the
 * instance and answers at once when everything is already granted. Otherwise it launches activity
 * e, which reads both back through getConfig and getCallback. The instance holds only one config
 * and one callback, so a second request made before e reads them replaces the first.
 */
package com.baidu.a.c;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionManager {
    private static PermissionManager instance;

    private PermissionRequestConfig config;

    private PermissionCallback callback;

    private PermissionManager() {
    }


    /**
     * The singleton is created lazily. The method is synchronized so that concurrent first calls
     * share one instance.
     */
    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * Asks for config's permissions. The callback answers at once when all are granted; otherwise
     * the activity e explains, asks and answers it.
     */
    public void request(PermissionRequestConfig config, PermissionCallback callback) {
        // Stored before the check because allGranted reads config.context from this field.
        this.config = config;
        this.callback = callback;
        if (allGranted(config.permissions)) {
            callback.onGranted();
            return;
        }
        Intent intent = new Intent(config.context, e.class);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(config.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        config.context.startActivity(intent);
    }

    /**
     * Returns true only if every permission is granted, and an empty list yields true. The
     * config's context is read, so config must be non-null first.
     */
    boolean allGranted(String ... permissions) {
        // Stops at the first missing permission. For example, with the first permission granted
        // and the second denied, the second check returns false.
        for (String permission : permissions) {
            if (!isGranted(permission, config.context)) {
                return false;
            }
        }
        return true;
    }

    public PermissionRequestConfig getConfig() {
        return config;
    }

    public PermissionCallback getCallback() {
        return callback;
    }

    /**
     * checkSelfPermission exists only from API 23. Any exception, such as one from a null context,
     * counts as not granted.
     */
    public static boolean isGranted(String permission, Context context) {
        try {
            // Below API 23, permissions are granted at install, and checkCallingOrSelfPermission
            // reports that state.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

}
