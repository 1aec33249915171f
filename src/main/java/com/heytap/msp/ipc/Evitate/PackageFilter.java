/*
 * ProviderCallAction hands it every provider found for its action and calls the package returned,
 * throwing when null comes back.
 */
package com.heytap.msp.ipc.Evitate;

import android.content.Context;

import com.heytap.msp.ipc.Bacteriopurpurin.ServicePackage;

import java.util.List;

/**
 * Picks, from the packages that serve an IPC call, the one the call goes to; null for none.
 */
public interface PackageFilter {
    ServicePackage filter(Context context, List<ServicePackage> packages);
}
