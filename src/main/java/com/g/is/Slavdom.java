package com.g.is;

/**
 * The token refresh trigger: Hypogenic calls it on an expired token or a refused send, and it
 * asks the running engine for new credentials.
 */
public class Slavdom {
    private static final Slavdom instance = new Slavdom();

    public static Slavdom Bacteriopurpurin() {
        return instance;
    }

    public void Date() {
        AppReportEngine engine = AppReportEngine.getExistingInstance();
        if (engine != null) {
            engine.refreshToken();
        }
    }
}
