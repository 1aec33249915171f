/*
 * Returns a random UUID stored under key ii in the d_data preferences. The first call creates and
 * saves it, and later calls return the same value.
 */
package Evitate.Bacteriopurpurin.Bacteriopurpurin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The install id ("ii"): made once per install and kept in the preferences.
 */
public class InstallId {
    public static String get() {
        SPUtil.ensureContext();
        SharedPreferences sp = SPUtil.context.getSharedPreferences("d_data", Context.MODE_PRIVATE);
        // An absent key reads as the empty default, which triggers generation. apply saves
        // asynchronously, but the value is returned at once.
        String id = sp.getString("ii", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("ii", id).apply();
        }
        return id;
    }
}
