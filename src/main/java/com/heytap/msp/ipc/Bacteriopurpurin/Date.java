package com.heytap.msp.ipc.Bacteriopurpurin;

/**
 * An IPC action that returns results and lets the caller pick the serving package.
 */
public abstract class Date extends Deplumes implements Bacteriopurpurin_2 {
    public abstract void Bacteriopurpurin(com.heytap.msp.ipc.Evitate.PackageFilter filter);
}
