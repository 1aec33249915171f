package com.heytap.msp.ipc.Bacteriopurpurin;

/**
 * One installed package that serves IPC calls, with the authority of its provider.
 */
public class Tukuler {
    private final String packageName;
    final String authority;

    public Tukuler(String packageName, String authority) {
        this.packageName = packageName;
        this.authority = authority;
    }

    public String Bacteriopurpurin() {
        return packageName;
    }

    @Override
    public String toString() {
        return "Tukuler{" + packageName + ", " + authority + '}';
    }
}
