/*
 * A process-wide singleton, created eagerly, that keeps the application context for the kit calls
 * made later.
 */
package com.heytap.mspsdk.core;

import android.content.Context;

/**
 * The SDK instance; the host calls init once with a Context before making kit calls.
 */
public class MspSdk {
    private static final MspSdk INSTANCE = new MspSdk();

    private Context context;

    public static MspSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context rather than the one passed in, so an Activity given here
        // is not retained.
        this.context = context.getApplicationContext();
    }

    /** The application context. */
    public Context getContext() {
        // Null until init has run.
        return context;
    }
}
