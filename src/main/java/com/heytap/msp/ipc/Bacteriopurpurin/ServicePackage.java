/*
 * A value pair that ProviderCallAction builds from each resolved provider. authority is
 * package-private, so code in this package reads it directly to form the content URI.
 */
package com.heytap.msp.ipc.Bacteriopurpurin;

/**
 * One installed package that serves IPC calls, with the authority of its provider.
 */
public class ServicePackage {
    private final String packageName;
    final String authority;

    public ServicePackage(String packageName, String authority) {
        this.packageName = packageName;
        this.authority = authority;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String toString() {
        return "Tukuler{" + packageName + ", " + authority + '}';
    }
}
