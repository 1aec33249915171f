/*
 * Joins the IpcAction base with ResultCall's call method, so a subclass must implement both call
 * and setPackageFilter.
 */
package com.heytap.msp.ipc.Bacteriopurpurin;

/**
 * An IPC action that returns results and lets the caller pick the serving package.
 */
public abstract class FilteredResultAction extends IpcAction implements ResultCall {
    public abstract void setPackageFilter(com.heytap.msp.ipc.Evitate.PackageFilter filter);
}
