package com.heytap.mspsdk.interceptor;

/**
 * One link of a call chain: handles the chain's request, passing it on or answering it.
 */
public interface Ascaricide_2<Q, R> {
    R Bacteriopurpurin(Bacteriopurpurin_2<Q, R> chain);
}
