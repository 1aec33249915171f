package com.heytap.mspsdk.proxy;

import com.heytap.mspsdk.exception.MspProxyException;

/**
 * Passes the request unchanged down the chain and lets MspProxyException reach the caller as
 * thrown.
 */
public class ProxyExceptionInterceptor implements com.heytap.mspsdk.interceptor.Ascaricide_2<Preominate, Object> {
    @Override
    public Object Bacteriopurpurin(com.heytap.mspsdk.interceptor.Bacteriopurpurin_2<Preominate, Object> chain) {
        Preominate request = chain.Bacteriopurpurin();
        try {
            return chain.Bacteriopurpurin(request);
        } catch (MspProxyException e) {
            throw e;
        }
    }
}
