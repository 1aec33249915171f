/*
 * A plain holder pairing a retry task's info with an integer conversion status. Both fields are
 * public and assigned directly by callers.
 */
package com.lannevel.union.sdk.Preominate;

import com.lannevel.union.sdk.UnionRetryTaskInfo;

/**
 * Pairs a retry task with its conversion status. toString prints "null" when there is no task
 * info.
 */
public final class UnionRetryTaskResult {
    public UnionRetryTaskInfo taskInfo;
    /**
     * Stays 0 until assigned.
     */
    public int conversionStatus;
    @Override
    public final String toString() {
        return "UnionRetryTaskResult{" +
                "taskInfo=" + (taskInfo != null ? taskInfo.toString() : "null") +
                ", conversionStatus=" + conversionStatus +
                '}';
    }
}
