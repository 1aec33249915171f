package com.lannevel.union.sdk;

/**
 * One retry task handed to a {@link com.lannevel.union.sdk.Evitate.RetryTaskCallback}. Its callers
 * use it only as a type.
 */
public class UnionRetryTaskInfo {
}
