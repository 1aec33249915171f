/*
 * The contract for one step of a Chain: each link receives the chain positioned one past itself.
 */
package com.heytap.mspsdk.interceptor;

/**
 * One link of a call chain: handles the chain's request, passing it on or answering it.
 */
public interface Interceptor<Q, R> {
    R intercept(Chain<Q, R> chain);
}
