/*
 * One shared instance keeps the application context it was given in init and asks the activity
 * manager on every call. Both getters use the same list source, so before init they see an empty
 * list.
 */
package com.lannevel.adx.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * The services running on the device, for the device risk report: their names as one text and
 * their count. Answers "" and 0 until it is given a context.
 */
public class RunningServices {
    private static final RunningServices INSTANCE = new RunningServices();
    private Context context;

    public static RunningServices getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeping the application context rather than the one passed in avoids holding an
        // activity; a later init replaces it.
        this.context = context.getApplicationContext();
    }

    /** The running services' component names, separated by ";". */
    public String getServiceInfo() {
        StringBuilder info = new StringBuilder();
        for (ActivityManager.RunningServiceInfo service : services()) {
            // The separator goes before every entry except the first, so two services give
            // "a/.X;b/.Y".
            if (info.length() > 0) {
                info.append(';');
            }
            info.append(service.service.flattenToShortString());
        }
        return info.toString();
    }

    /** The number of running services. */
    public int getServiceCount() {
        return services().size();
    }

    private List<ActivityManager.RunningServiceInfo> services() {
        if (context == null) {
            return Collections.emptyList();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service with no cap. Each getter queries again,
        // so the text and the count from two calls can differ.
        return manager.getRunningServices(Integer.MAX_VALUE);
    }
}
