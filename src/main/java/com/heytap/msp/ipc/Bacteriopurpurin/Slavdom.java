package com.heytap.msp.ipc.Bacteriopurpurin;

import com.heytap.msp.ipc.common.exception.IPCBridgeException;

/**
 * An IPC action whose calls return no result.
 */
public abstract class Slavdom extends Deplumes {
    public abstract void Bacteriopurpurin(String key, Object[] args) throws IPCBridgeException;
}
