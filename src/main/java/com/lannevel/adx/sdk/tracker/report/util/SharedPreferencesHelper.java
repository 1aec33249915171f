/*
 * Wraps the private "adx_sdk" preferences file with string and boolean reads and writes; a new
 * helper is made on every getInstance call and always reaches the file through the application
 * context.
 */
package com.lannevel.adx.sdk.tracker.report.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.HashMap;

/** The adx SDK's preferences file. */
public class SharedPreferencesHelper {
    private final SharedPreferences preferences;

    private SharedPreferencesHelper(Context context) {
        // Using the application context keeps the helper from holding on to an activity.
        preferences = context.getApplicationContext().getSharedPreferences("adx_sdk", Context.MODE_PRIVATE);
    }

    /** A light wrapper; Android keeps one SharedPreferences per file, so no instance is kept here. */
    public static SharedPreferencesHelper getInstance(Context context) {
        return new SharedPreferencesHelper(context);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() returns at once and writes to disk in the background, so a read straight after
        // sees the new value but the disk write can still be lost.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** Stores the map as a JSON object text. */
    public void putHashMap(String key, HashMap<String, String> map) {
        // To read the map back, call getString and parse the JSON text; no getter here does that
        // step.
        putString(key, new JSONObject(map).toString());
    }
}
