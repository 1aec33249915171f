/*
 * Tracks which activity is in front in the host app by registering itself once as the
 * application's lifecycle listener, so code such as the tip remover can reach that activity
 * without keeping one of its own. Both creation and resumption mark an activity as current, and
 * destruction clears a reference only while it still points at that activity. Both references are
 * weak, so holding them never keeps a finished activity alive. An activity counts as an ad
 * network's own when its class name starts with one of the listed package prefixes.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps the host's current activity, through the application's activity lifecycle callbacks, once
 * {@link #init} has registered them. The networks' own ad activities count as current activities
 * but not as "not ad" ones, so an ad that opens from another ad still has the host's activity.
 */
public final class UnionActivityUtils implements Application.ActivityLifecycleCallbacks {
    /** Packages of the ad networks' own activities. */
    private static final String[] AD_PACKAGES = {"com.qq.e.", "com.bytedance.sdk.openadsdk.", "com.kwad.",
            "com.baidu.mobads.", "com.noah.", "com.sigmob.", "com.lannevel.adx.sdk.", "com.lannevel.union.sdk."};

    /**
     * Eager singleton; the getters return null until init has registered the callbacks and an
     * activity has been created or resumed.
     */
    private static final UnionActivityUtils INSTANCE = new UnionActivityUtils();

    private Application application;
    /**
     * Starts as an empty reference rather than null, so the getters return null instead of
     * throwing before any activity is seen.
     */
    private WeakReference<Activity> current = new WeakReference<>(null);
    private WeakReference<Activity> currentNotAd = new WeakReference<>(null);

    private UnionActivityUtils() {
    }

    public static UnionActivityUtils getInstance() {
        return INSTANCE;
    }

    /** Starts following the application's activities; later calls change nothing. */
    public synchronized void init(Application app) {
        // A second call or a null app returns at once, so the callbacks are never registered twice
        // and the first application stays.
        if (application != null || app == null) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    /** The application context, or null before {@link #init}. */
    public Context getContext() {
        return application;
    }

    public Activity getCurrentActivity() {
        return current.get();
    }

    /** The current activity that is not an ad network's own. */
    public Activity getCurrentNotAdActivity() {
        return currentNotAd.get();
    }

    /**
     * Matches by prefix of the fully qualified class name, so a class in com.kwad.x counts as an
     * ad activity and a host class does not.
     */
    private static boolean isAdActivity(Activity activity) {
        String name = activity.getClass().getName();
        for (String pkg : AD_PACKAGES) {
            if (name.startsWith(pkg)) {
                return true;
            }
        }
        return false;
    }

    private void becameCurrent(Activity activity) {
        current = new WeakReference<>(activity);
        // Ad activities move current but leave currentNotAd on the last host activity.
        if (!isAdActivity(activity)) {
            currentNotAd = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        becameCurrent(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        becameCurrent(activity);
        // Back in the host, gdt's downloaded apps that are not installed yet go to its install listener.
        if (!isAdActivity(activity)) {
            com.lannevel.union.sdk.O00000o0.GdtAdapter.initApkManager(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compares by identity, so destroying an older activity after a newer one became current
        // leaves the newer one in place.
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
        if (currentNotAd.get() == activity) {
            currentNotAd = new WeakReference<>(null);
        }
    }
}
