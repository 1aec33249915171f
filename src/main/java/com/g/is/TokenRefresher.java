/*
 * A stateless singleton: refresh looks up the engine on each call and does nothing when none
 * exists, so a refresh requested before the engine starts is dropped.
 */
package com.g.is;

/**
 * The token refresh trigger: SlsTokenManager calls it on an expired token or a refused send, and it
 * asks the running engine for new credentials.
 */
public class TokenRefresher {
    private static final TokenRefresher instance = new TokenRefresher();

    public static TokenRefresher getInstance() {
        return instance;
    }

    public void refresh() {
        AppReportEngine engine = AppReportEngine.getExistingInstance();
        if (engine != null) {
            engine.refreshToken();
        }
    }
}
