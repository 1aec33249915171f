/*
 * Turns a call on a proxied interface method into an IPC action call and never calls
 * chain.proceed. intercept stores the request's core in a field and checks that the target is an
 * interface and the method has an IpcMethod annotation. It then gets an action from the factory
 * and calls it by the annotation's name with the request's arguments. For provider-call and
 * filtered-result actions it registers itself as the package filter, so filter uses the core that
 * intercept stored. IPC bridge failures are rethrown as MspProxyException.
 */
package com.heytap.mspsdk.proxy;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.ipc.Bacteriopurpurin.ServicePackage;
import com.heytap.msp.ipc.common.exception.IPCBridgeException;
import com.heytap.mspsdk.exception.MspProxyException;
import com.heytap.mspsdk.exception.MspSdkException;
import com.heytap.mspsdk.log.MspLog;

import java.util.List;

class IpcProxyHandler implements com.heytap.msp.ipc.Evitate.PackageFilter, com.heytap.mspsdk.interceptor.Interceptor<ProxyRequest, Object> {

    private final IpcActionFactory actionFactory;
    /**
     * Written on each intercept call and read by filter when an action asks which package to use;
     * null until the first intercept.
     */
    private com.heytap.mspsdk.core.TargetService core;

    public IpcProxyHandler(IpcActionFactory actionFactory) {
        this.actionFactory = actionFactory;
    }


    @Override
    public ServicePackage filter(Context context, List<ServicePackage> packages) {
        // Returns the first entry whose getPackageName() equals core.getPackageName(). Returns null for a
        // null or empty list, or when nothing matches.
        if (packages != null && !packages.isEmpty()) {
            for (ServicePackage candidate : packages) {
                // TextUtils.equals counts two nulls as equal, so a candidate with no package name
                // matches a core that also has none.
                if (TextUtils.equals(candidate.getPackageName(), core.getPackageName())) {
                    MspLog.iIgnore("PackageReplace", "filter target = " + candidate);
                    return candidate;
                }
            }
        }
        return null;
    }


    @Override
    public Object intercept(com.heytap.mspsdk.interceptor.Chain<ProxyRequest, Object> chain) {
        ProxyRequest request = chain.request();
        // Stored before the action runs, because the action may call back into filter, which reads
        // this field.
        core = request.core;

        // A target that is not a Class, including null, becomes null here and is rejected with
        // code 2007.
        Class targetClass = request.target instanceof Class ? (Class) request.target : null;
        if (targetClass == null || !targetClass.isInterface()) {
            throw new MspSdkException(2007, "target is not a interface class");
        }

        com.heytap.msp.ipc.annotation.IpcMethod annotation = request.method.getAnnotation(com.heytap.msp.ipc.annotation.IpcMethod.class);
        if (annotation == null) {
            throw new MspSdkException(2008, "module method no valid annotation");
        }

        com.heytap.msp.ipc.Bacteriopurpurin.IpcAction action =
                actionFactory.create(core, request.kitName());

        try {
            Object result = null;
            // One-way calls give no value, so result stays null whatever the method's return type,
            // primitive or not.
            if (action instanceof com.heytap.msp.ipc.Bacteriopurpurin.OneWayAction) {
                com.heytap.msp.ipc.Bacteriopurpurin.OneWayAction oAction = (com.heytap.msp.ipc.Bacteriopurpurin.OneWayAction) action;
                oAction.call(annotation.name(), request.args);
            } else {
                Class<?> returnType = request.method.getReturnType();
                if (action instanceof com.heytap.msp.ipc.Bacteriopurpurin.ProviderCallAction) {
                    com.heytap.msp.ipc.Bacteriopurpurin.ProviderCallAction pAction = (com.heytap.msp.ipc.Bacteriopurpurin.ProviderCallAction) action;
                    pAction.setPackageFilter(this);
                    result = pAction.call(annotation.name(), request.args);
                } else if (action instanceof com.heytap.msp.ipc.Bacteriopurpurin.FilteredResultAction) {
                    com.heytap.msp.ipc.Bacteriopurpurin.FilteredResultAction qAction = (com.heytap.msp.ipc.Bacteriopurpurin.FilteredResultAction) action;
                    qAction.setPackageFilter(this);
                    result = qAction.call(annotation.name(), request.args);
                }
                // Any value the action returned is dropped for void methods. If the action is of
                // neither kind, result is still null here, so a primitive method gets the
                // PrimitiveDefaults value for its type.
                if (returnType == void.class) {
                    result = null;
                } else if (returnType.isPrimitive() && result == null) {
                    // Primitive return types cannot carry null, so fall back to a default value
                    Object primitiveResult = com.heytap.mspsdk.util.PrimitiveDefaults.getDefaultValue(returnType);
                    // Every primitive type but void has a default.
                    if (primitiveResult != null) {
                        result = primitiveResult;
                    }
                }
            }
            return result;
        } catch (IPCBridgeException e) {
            throw new MspProxyException(e);
        }
    }
}
