package com.heytap.mspsdk.listener;

/**
 * 调用结果回调
 */
public interface ResultListener {
    /**
     * Called with the outcome of a call, delivered as a CallResult.
     */
    void onResult(CallResult result);
}
