package com.bytedance.u.nr.Date;

/**
 * Holds fixed crash-reporting settings: two endpoint addresses, a limit of 512, version 1 and
 * flags. There are no setters, so each getter returns the initial value.
 */
public class CrashConfig {
    private boolean enabled = true;
    private String crashUrl = "https://apmplus.volces.com/apm/collect/crash";
    private String sessionUrl = "https://apmplus.volces.com/monitor/collect/c/session";
    private int limit = 512;
    private int version = 1;
    private boolean debug = false;
    private boolean verbose = false;

    public String getCrashUrl() {
        return crashUrl;
    }

    public String getSessionUrl() {
        return sessionUrl;
    }

    public int getLimit() {
        return limit;
    }


    public int getVersion() {
        return version;
    }


    public boolean isVerbose() {
        return verbose;
    }

}
