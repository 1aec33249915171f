/*
 * Holds the shared context for the d_data preferences. Callers such as InstallId call
 * ensureContext before reading context.
 */
package Evitate.Bacteriopurpurin.Bacteriopurpurin;

import android.content.Context;

/**
 * The preferences helper of the tracking engine: the context its preferences ("d_data") are
 * opened with.
 */
public class SPUtil {
    public static Context context;

    /** Makes sure the context is set, falling back to the one the engine keeps. */
    public static void ensureContext() {
        if (context == null) {
            // If ContextHolder also yields null, context stays null and the next call tries again.
            context = com.g.is.ContextHolder.get();
        }
    }
}
