/*
 * Subclasses implement call to run the method named key with args, reporting failure only through
 * IPCBridgeException.
 */
package com.heytap.msp.ipc.Bacteriopurpurin;

import com.heytap.msp.ipc.common.exception.IPCBridgeException;

/**
 * An IPC action whose calls return no result.
 */
public abstract class OneWayAction extends IpcAction {
    public abstract void call(String key, Object[] args) throws IPCBridgeException;
}
