/*
 * Static wrapper around the pass_permission preferences file, holding one boolean per key. init
 * must run before putBoolean or getBoolean, because preferences() reads the static context.
 */
package com.baidu.a.Bacteriopurpurin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the permission request: a flag per permission set that was asked once. The
 * request activity hands in its context before the first put or get.
 */
public class PermissionPreferences {

    private static final String NAME = "pass_permission";

    private static Context context;

    public static void init(Context context) {
        // Keeps the application context so that the static field does not hold on to the calling
        // activity after it finishes.
        PermissionPreferences.context = context.getApplicationContext();
    }

    public static void putBoolean(String key, Boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        // A key never written reads as false, which means the set has not been asked yet.
        return preferences().getBoolean(key, false);
    }

    private static SharedPreferences preferences() {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
