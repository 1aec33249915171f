package com.heytap.mspsdk.proxy;

import java.lang.reflect.Method;

/**
 * One proxied kit call: the service (Slavdom), the kit interface (Bacteriopurpurin), the method
 * (Ascaricide) and its arguments (Evitate).
 */
public class Preominate {
    final com.heytap.mspsdk.core.TargetService Slavdom;
    final Object Bacteriopurpurin;
    final Method Ascaricide;
    final Object[] Evitate;

    Preominate(com.heytap.mspsdk.core.TargetService core, Object target, Method method, Object[] args) {
        this.Slavdom = core;
        this.Bacteriopurpurin = target;
        this.Ascaricide = method;
        this.Evitate = args;
    }

    /** The kit's name: the name of its interface. */
    String Bacteriopurpurin() {
        return ((Class<?>) Bacteriopurpurin).getName();
    }
}
