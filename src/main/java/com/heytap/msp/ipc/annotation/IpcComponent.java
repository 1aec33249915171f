/*
 * Groups one owner package, its process name, and the names of its components of a single Type.
 * The varargs constructor lets several names be given at once.
 */
package com.heytap.msp.ipc.annotation;

/**
 * The components of one type that an IPC owner package exposes: provider authorities, or activity
 * or service class names.
 */
public class IpcComponent {
    public enum Type {
        PROVIDER, ACTIVITY, SERVICE
    }

    private final Type type;
    private final String owner;
    private final String processName;
    private final String[] names;

    public IpcComponent(Type type, String owner, String processName, String... names) {
        this.type = type;
        this.owner = owner;
        this.processName = processName;
        // The names array is stored and returned as is, so changes made through getNames are seen
        // by this object.
        this.names = names;
    }

    public Type getType() {
        return type;
    }

    public String getOwner() {
        return owner;
    }

    public String getProcessName() {
        return processName;
    }

    public String[] getNames() {
        return names;
    }
}
