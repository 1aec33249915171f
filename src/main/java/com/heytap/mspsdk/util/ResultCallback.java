package com.heytap.mspsdk.util;

/**
 * callback that receives a result
 */
public interface ResultCallback<T> {
    /**
     * callback for the returned result
     *
     * @param t return parameter
     */
    void onResult(T t);
}
