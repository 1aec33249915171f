/*
 * Turns every method call on a generated kit proxy into a ProxyRequest and runs it through a
 * two-link interceptor chain. New interceptor instances are built for each call, so no link object
 * is shared between calls. ProxyExceptionInterceptor sits at index 0, ahead of IpcProxyHandler.
 */
package com.heytap.mspsdk.proxy;

import com.heytap.mspsdk.interceptor.Interceptor;
import com.heytap.mspsdk.interceptor.Chain;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

/**
 * Makes a kit interface's proxy: each call becomes a request that runs through
 * ProxyExceptionInterceptor and IpcProxyHandler, which calls it in the service.
 */
public class KitProxy {

    @SuppressWarnings("unchecked")
    public static <T> T create(final com.heytap.mspsdk.core.TargetService core, final Class<T> kit) {
        // kit must be an interface, or newProxyInstance throws IllegalArgumentException; calls to
        // equals, hashCode and toString on the proxy also reach invoke and become requests.
        return (T) Proxy.newProxyInstance(kit.getClassLoader(), new Class<?>[]{kit}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // args is null for a method that has no parameters.
                return call(new ProxyRequest(core, kit, method, args));
            }
        });
    }

    static Object call(ProxyRequest request) {
        List<Interceptor<ProxyRequest, Object>> chain = Arrays.<Interceptor<ProxyRequest, Object>>asList(
                new ProxyExceptionInterceptor(), new IpcProxyHandler(new IpcActionFactory()));
        // Starting at index 0 runs ProxyExceptionInterceptor with a chain at index 1; proceeding
        // from that chain reaches IpcProxyHandler.
        return new Chain<ProxyRequest, Object>(chain, 0, request).proceed(request);
    }
}
