/*
 * Callback for a load attempt: success carries no data; errors carry code and message.
 */
package com.lannevel.union.sdk.Evitate;

/**
 * 广告拉取回调
 */
public interface AdLoadCallback {

    void onSuccess();
    void onError(int code, String msg);
}
