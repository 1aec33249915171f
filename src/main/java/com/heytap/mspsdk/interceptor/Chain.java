/*
 * An immutable position in a list of interceptors; proceed builds a new Chain one step further on,
 * so this Chain never changes and can be proceeded from more than once.
 */
package com.heytap.mspsdk.interceptor;

import java.util.List;

/**
 * A call chain at one position: request() is its request, proceed(request)
 * hands a request to the link at this position with the chain after it.
 */
public final class Chain<Q, R> {
    private final List<Interceptor<Q, R>> interceptors;
    private final int index;
    private final Q request;

    public Chain(List<Interceptor<Q, R>> interceptors, int index, Q request) {
        this.interceptors = interceptors;
        this.index = index;
        this.request = request;
    }

    public Q request() {
        return request;
    }

    public R proceed(Q request) {
        // Proceeding from the chain that the last link receives runs past the end of the list and
        // throws IndexOutOfBoundsException, so the final link must answer without calling proceed.
        return interceptors.get(index).intercept(new Chain<Q, R>(interceptors, index + 1, request));
    }
}
