package Evitate.Bacteriopurpurin.Bacteriopurpurin;

import android.content.Context;

/**
 * The preferences helper of the tracking engine: the context its preferences ("d_data") are
 * opened with.
 */
public class Bacteriopurpurin_2 {
    public static Context Bacteriopurpurin;

    /** Makes sure the context is set, falling back to the one the engine keeps. */
    public static void Bacteriopurpurin() {
        if (Bacteriopurpurin == null) {
            Bacteriopurpurin = com.g.is.ContextHolder.get();
        }
    }
}
