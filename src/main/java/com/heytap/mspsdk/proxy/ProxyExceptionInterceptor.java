/*
 * Passes each proxy request down the chain and returns its result, letting any MspProxyException
 * thrown further along propagate as the same object.
 */
package com.heytap.mspsdk.proxy;

import com.heytap.mspsdk.exception.MspProxyException;

public class ProxyExceptionInterceptor implements com.heytap.mspsdk.interceptor.Interceptor<ProxyRequest, Object> {
    @Override
    public Object intercept(com.heytap.mspsdk.interceptor.Chain<ProxyRequest, Object> chain) {
        ProxyRequest request = chain.request();
        try {
            return chain.proceed(request);
        } catch (MspProxyException e) {
            throw e;
        }
    }
}
