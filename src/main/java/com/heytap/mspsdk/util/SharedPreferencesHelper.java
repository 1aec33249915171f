/*
 * Wraps one SharedPreferences file of the application context. put and remove queue changes on a
 * single lazily created Editor kept in a field, and apply commits them asynchronously. get and
 * getAll read stored values, which do not reflect queued changes until apply is called.
 */
package com.heytap.mspsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.heytap.mspsdk.log.MspLog;

import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences util。
 *
 */
public class SharedPreferencesHelper {

    private SharedPreferences preferences;
    /**
     * Created on the first put or remove and never reset, so all later changes pile onto the same
     * Editor.
     */
    private SharedPreferences.Editor editor = null;

    public SharedPreferencesHelper(Context context, String fileName, int mode) {
        preferences = context.getApplicationContext().getSharedPreferences(fileName, mode);
    }

    public SharedPreferencesHelper put(String key, Object value) {
        assert (preferences != null);
        if (editor == null) {
            editor = preferences.edit();
        }

        // The value's runtime type picks the typed setter. Anything unmatched is cast to String,
        // so for example a Double throws ClassCastException, while null is passed to putString.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            editor.putString(key, (String) value);
        }
        return this;
    }

    /**
     * Without any prior put or remove there is no Editor, so this does nothing.
     */
    public void apply() {
        if (editor != null) {
            editor.apply();
        }
    }

    public SharedPreferencesHelper remove(String key) {
        assert (preferences != null);
        if (editor == null) {
            editor = preferences.edit();
        }
        editor.remove(key);
        return this;
    }


    public <T> T get(String key, T defaultValue) {
        assert (preferences != null);

        Object values;
        // The default's type decides which typed getter runs; a null default reads the key as a
        // String.
        if (defaultValue instanceof Boolean) {
            values = preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            values = preferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Integer) {
            values = preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            values = preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Set) {
            values = preferences.getStringSet(key, (Set<String>) defaultValue);
        } else {
            values = preferences.getString(key, (String) defaultValue);
        }

        // Only getString or getStringSet can give null here, when the key is absent and the
        // default was null, so null is returned either way.
        if (values != null) {
            return (T) values;
        }
        return defaultValue;
    }


    /**
     * Returns null instead of throwing if reading the map fails.
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getAll() {
        assert (preferences != null);
        try {
            return (Map<String, Object>) preferences.getAll();
        } catch (Exception e) {
            MspLog.e("SharedPreferencesHelper", e.getMessage());
            return null;
        }
    }
}
