/*
 * Offers the same setPackageFilter and call methods as FilteredResultAction without extending it.
 * The filter must be set before call. The candidates are queried again on every call, so packages
 * installed or removed since the last call are seen.
 */
package com.heytap.msp.ipc.Bacteriopurpurin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import com.heytap.msp.ipc.common.exception.IPCBridgeException;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one kit's methods in a service package through a ContentProvider call: the packages whose
 * provider handles ACTION are the candidates, the filter picks one, and its provider is called with
 * the method name, the kit name and the arguments.
 */
public class ProviderCallAction extends IpcAction {
    public static final String ACTION = "com.heytap.msp.ipc.action.CALL";

    private final Context context;
    private final String kit;
    private com.heytap.msp.ipc.Evitate.PackageFilter filter;

    public ProviderCallAction(Context context, String kit) {
        this.context = context;
        this.kit = kit;
    }

    public void setPackageFilter(com.heytap.msp.ipc.Evitate.PackageFilter filter) {
        this.filter = filter;
    }

    public Object call(String key, Object[] args) throws IPCBridgeException {
        List<ServicePackage> packages = new ArrayList<ServicePackage>();
        // Every provider that answers ACTION becomes a ServicePackage with its package name and
        // authority. An empty list is still handed to the filter.
        for (ResolveInfo info : context.getPackageManager().queryIntentContentProviders(new Intent(ACTION), 0)) {
            packages.add(new ServicePackage(info.providerInfo.packageName, info.providerInfo.authority));
        }
        ServicePackage target = filter.filter(context, packages);
        if (target == null) {
            // Thrown when the filter picks nothing; the message lists every candidate through
            // ServicePackage.toString.
            throw new IPCBridgeException("no service package for " + kit + " among " + packages, null);
        }
        Bundle extras = new Bundle();
        // args travels as one Serializable array, so each argument must itself be serializable for
        // the bundle to cross processes.
        extras.putSerializable("args", args);
        try {
            Bundle reply = context.getContentResolver()
                    .call(Uri.parse("content://" + target.authority), key, kit, extras);
            // A null reply bundle gives null, as does a reply without a "result" entry.
            return reply == null ? null : reply.getSerializable("result");
        } catch (RuntimeException e) {
            throw new IPCBridgeException("call " + kit + "." + key + " failed in " + target, e);
        }
    }
}
