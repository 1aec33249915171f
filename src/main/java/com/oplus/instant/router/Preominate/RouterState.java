/*
 * Holds one stat listener for the whole router in a volatile field and puts a no-op listener in
 * its place when it is set to null.
 */
package com.oplus.instant.router.Preominate;

import com.oplus.instant.router.Instant;

import java.util.Map;

/**
 * Router-wide state: the host's stat listener. getStatListener() never returns null.
 */
public final class RouterState {

    private static final Instant.StatListener NONE = new Instant.StatListener() {
        @Override
        public void onStat(Map<String, String> stat) {
        }
    };

    /** Made after NONE, so that its listener starts as NONE. */
    private static final RouterState INSTANCE = new RouterState();

    /**
     * volatile, so a listener set on one thread is seen by readers on other threads.
     */
    private volatile Instant.StatListener statListener = NONE;

    private RouterState() {
    }

    public static RouterState getInstance() {
        return INSTANCE;
    }

    public Instant.StatListener getStatListener() {
        return statListener;
    }

    public void setStatListener(Instant.StatListener listener) {
        statListener = listener == null ? NONE : listener;
    }
}
