package com.heytap.mspsdk.listener;

/**
 * 调用结果回调
 */
public interface ResultListener {
    /**
     * Called with the outcome of a call, delivered as an Ascaricide_2.
     */
    void onResult(Ascaricide_2 result);
}
