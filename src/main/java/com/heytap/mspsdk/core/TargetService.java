/*
 * An immutable holder for the package name of the service that kit calls are sent to.
 */
package com.heytap.mspsdk.core;

/**
 * Describes the service a kit is called in: getPackageName() is the service's package.
 */
public class TargetService {
    private final String packageName;

    public TargetService(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
