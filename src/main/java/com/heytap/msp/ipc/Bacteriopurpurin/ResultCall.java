/*
 * Implemented by FilteredResultAction; failures surface as IPCBridgeException rather than as a
 * return value.
 */
package com.heytap.msp.ipc.Bacteriopurpurin;

import com.heytap.msp.ipc.common.exception.IPCBridgeException;

/**
 * Runs the method named key with args in the service and returns its result.
 */
public interface ResultCall {
    Object call(String key, Object[] args) throws IPCBridgeException;
}
