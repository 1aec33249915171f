/*
 * A checked exception, so callers of a method that declares it must catch it or declare it too.
 */
package com.heytap.msp.ipc.common.exception;

/**
 * An IPC call that could not reach its service or got no answer from it.
 */
public class IPCBridgeException extends Exception {
    public IPCBridgeException(String message, Throwable cause) {
        super(message, cause);
    }
}
