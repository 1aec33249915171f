/*
 * Keeps the application context given to init, or the given context itself when that is null; get
 * returns null until init has run.
 */
package com.g.is;

import android.content.Context;

/**
 * Holds the application context for the tracking helpers.
 */
public class ContextHolder {
    private static Context context;

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        ContextHolder.context = app != null ? app : context;
    }

    public static Context get() {
        return context;
    }
}
