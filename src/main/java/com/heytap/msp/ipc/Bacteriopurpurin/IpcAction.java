package com.heytap.msp.ipc.Bacteriopurpurin;

/**
 * Base type of the IPC actions that run one kit's methods in its service.
 */
public abstract class IpcAction {
}
