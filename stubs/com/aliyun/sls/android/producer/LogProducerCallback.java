/*
 * Stand-in for the log service's Android producer (its native library cannot load here):
 * the result callback of each send.
 */
package com.aliyun.sls.android.producer;

public interface LogProducerCallback {
    void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes);
}
