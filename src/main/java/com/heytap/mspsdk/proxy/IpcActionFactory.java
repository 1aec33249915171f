/*
 * Builds a ProviderCallAction for a named kit, using the context that MspSdk.init stored.
 */
package com.heytap.mspsdk.proxy;

import com.heytap.msp.ipc.Bacteriopurpurin.IpcAction;

/**
 * Makes the IPC action that runs a kit's methods in its service.
 */
class IpcActionFactory {
    IpcAction create(com.heytap.mspsdk.core.TargetService core, String kit) {
        // Before MspSdk.init has run, the context passed here is null.
        return new com.heytap.msp.ipc.Bacteriopurpurin.ProviderCallAction(
                com.heytap.mspsdk.core.MspSdk.getInstance().getContext(), kit);
    }
}
