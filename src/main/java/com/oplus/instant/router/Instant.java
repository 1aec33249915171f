/*
 * Static entry point for the host. createRequest starts a RequestBuilder, createFromBuilder gives
 * a FromBuilderImpl, and setStatListener stores the host's listener in RouterState for the router
 * to report to. Req and FromBuilder are the abstract types that those builders produce.
 */
package com.oplus.instant.router;

import android.content.Context;

import com.oplus.instant.router.Evitate.RequestBuilder;
import com.oplus.instant.router.Evitate.FromBuilderImpl;
import com.oplus.instant.router.Preominate.RouterState;

import java.util.Map;

/**
 * Entry point for the host: builds instant-app requests and "from" (source) descriptions.
 */
public final class Instant {

    private Instant() {
    }

    public static RequestBuilder createRequest() {
        return new RequestBuilder();
    }

    public static FromBuilder createFromBuilder() {
        return new FromBuilderImpl();
    }

    public static void setStatListener(StatListener listener) {
        // A null listener is replaced by RouterState's no-op listener, so code that reports stats
        // never needs a null check.
        RouterState.getInstance().setStatListener(listener);
    }

    public abstract static class Req {
        /**
         * The Context is given per call rather than at build time.
         */
        public abstract void preload(Context context);

        public abstract void request(Context context);
    }

    public abstract static class FromBuilder {
        public abstract String build();

        public abstract FromBuilder set(String key, String value);

        public abstract FromBuilder setScene(String scene);

        public abstract FromBuilder setTraceId(String traceId);
    }

    /**
     * Receives the router's statistics, such as {"failMsg": msg} for a failed response.
     */
    public interface StatListener {
        void onStat(Map<String, String> stat);
    }
}
