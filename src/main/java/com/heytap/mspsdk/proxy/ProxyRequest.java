/*
 * Bundles one proxied call as it is passed along the interceptor chain; its fields are
 * package-visible so the proxy classes can read them directly.
 */
package com.heytap.mspsdk.proxy;

import java.lang.reflect.Method;

/**
 * One proxied kit call: the service (core), the kit interface (target), the method and its
 * arguments.
 */
public class ProxyRequest {
    final com.heytap.mspsdk.core.TargetService core;
    final Object target;
    final Method method;
    final Object[] args;

    ProxyRequest(com.heytap.mspsdk.core.TargetService core, Object target, Method method, Object[] args) {
        this.core = core;
        this.target = target;
        this.method = method;
        this.args = args;
    }

    /** The kit's name: the name of its interface. */
    String kitName() {
        // target must be the kit's Class, which is what KitProxy passes; any other object throws
        // ClassCastException here. A nested interface gives a binary name such as "a.Outer$Kit".
        return ((Class<?>) target).getName();
    }
}
