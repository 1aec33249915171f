/*
 * Callback that receives a UnionRetryTaskInfo through onRetry.
 */
package com.lannevel.union.sdk.Evitate;

import com.lannevel.union.sdk.UnionRetryTaskInfo;

public interface RetryTaskCallback {

    void onRetry(UnionRetryTaskInfo retryTaskInfo);
}
