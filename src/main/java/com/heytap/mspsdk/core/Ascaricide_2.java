package com.heytap.mspsdk.core;

/**
 * Describes the service a kit is called in: Date() is the service's package.
 */
public class Ascaricide_2 {
    private final String packageName;

    public Ascaricide_2(String packageName) {
        this.packageName = packageName;
    }

    public String Date() {
        return packageName;
    }
}
