package com.heytap.mspsdk.interceptor;

import java.util.List;

/**
 * A call chain at one position: Bacteriopurpurin() is its request, Bacteriopurpurin(request)
 * hands a request to the link at this position with the chain after it.
 */
public final class Bacteriopurpurin_2<Q, R> {
    private final List<Ascaricide_2<Q, R>> interceptors;
    private final int index;
    private final Q request;

    public Bacteriopurpurin_2(List<Ascaricide_2<Q, R>> interceptors, int index, Q request) {
        this.interceptors = interceptors;
        this.index = index;
        this.request = request;
    }

    public Q Bacteriopurpurin() {
        return request;
    }

    public R Bacteriopurpurin(Q request) {
        return interceptors.get(index).Bacteriopurpurin(new Bacteriopurpurin_2<Q, R>(interceptors, index + 1, request));
    }
}
