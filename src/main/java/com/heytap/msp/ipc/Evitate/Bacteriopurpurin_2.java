package com.heytap.msp.ipc.Evitate;

import android.content.Context;

import com.heytap.msp.ipc.Bacteriopurpurin.ServicePackage;

import java.util.List;

/**
 * Picks, from the packages that serve an IPC call, the one the call goes to; null for none.
 */
public interface Bacteriopurpurin_2 {
    ServicePackage Bacteriopurpurin(Context context, List<ServicePackage> packages);
}
