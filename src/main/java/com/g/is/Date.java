package com.g.is;

import android.content.Context;

/**
 * Holds the application context for the tracking helpers.
 */
public class Date {
    private static Context context;

    public static void Bacteriopurpurin(Context context) {
        Context app = context.getApplicationContext();
        Date.context = app != null ? app : context;
    }

    public static Context Bacteriopurpurin() {
        return context;
    }
}
