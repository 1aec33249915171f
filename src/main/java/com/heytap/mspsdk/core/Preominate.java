package com.heytap.mspsdk.core;

import android.content.Context;

/**
 * The SDK instance; the host calls init once with a Context before making kit calls.
 */
public class Preominate {
    private static final Preominate INSTANCE = new Preominate();

    private Context context;

    public static Preominate Bacteriopurpurin() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The application context. */
    public Context Ascaricide() {
        return context;
    }
}
