/*
 * An immutable description of one component, built only through the two factories. They differ
 * just in the provider flag, and both reject an empty name by returning null rather than throwing.
 */
package com.heytap.msp.ipc.Bacteriopurpurin;

import android.text.TextUtils;

/**
 * One remote component: a provider authority, or an activity or service class name, in its owner
 * package and process.
 */
public class ComponentInfo {
    private final String owner;
    private final Object extra;
    private final String name;
    private final String processName;
    /**
     * True for a provider authority, false for an activity or service class name; the factories
     * are the only place it is set.
     */
    private final boolean provider;

    private ComponentInfo(String owner, Object extra, String name, String processName, boolean provider) {
        this.owner = owner;
        this.extra = extra;
        this.name = name;
        this.processName = processName;
        this.provider = provider;
    }

    /** Returns null for an empty name. */
    public static ComponentInfo createProvider(String owner, Object extra, String name, String processName) {
        // TextUtils.isEmpty treats null and "" alike, so callers of either factory must check the
        // result for null.
        return TextUtils.isEmpty(name) ? null : new ComponentInfo(owner, extra, name, processName, true);
    }

    /** Returns null for an empty name. */
    public static ComponentInfo createActivityOrService(String owner, Object extra, String name, String processName) {
        return TextUtils.isEmpty(name) ? null : new ComponentInfo(owner, extra, name, processName, false);
    }
}
