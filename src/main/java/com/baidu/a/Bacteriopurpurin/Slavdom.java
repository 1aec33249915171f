package com.baidu.a.Bacteriopurpurin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the permission request: a flag per permission set that was asked once. The
 * request activity hands in its context before the first put or get.
 */
public class Slavdom {

    private static final String NAME = "pass_permission";

    private static Context context;

    public static void Bacteriopurpurin(Context context) {
        Slavdom.context = context.getApplicationContext();
    }

    public static void Bacteriopurpurin(String key, Boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static boolean Ascaricide(String key) {
        return preferences().getBoolean(key, false);
    }

    private static SharedPreferences preferences() {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
