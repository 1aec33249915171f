package com.oplus.instant.router.Preominate;

import com.oplus.instant.router.Instant;

import java.util.Map;

/**
 * Router-wide state: the host's stat listener. Ascaricide() never returns null.
 */
public final class Bacteriopurpurin_2 {

    private static final Instant.StatListener NONE = new Instant.StatListener() {
        @Override
        public void onStat(Map<String, String> stat) {
        }
    };

    /** Made after NONE, so that its listener starts as NONE. */
    private static final Bacteriopurpurin_2 INSTANCE = new Bacteriopurpurin_2();

    private volatile Instant.StatListener statListener = NONE;

    private Bacteriopurpurin_2() {
    }

    public static Bacteriopurpurin_2 Bacteriopurpurin() {
        return INSTANCE;
    }

    public Instant.StatListener Ascaricide() {
        return statListener;
    }

    public void setStatListener(Instant.StatListener listener) {
        statListener = listener == null ? NONE : listener;
    }
}
