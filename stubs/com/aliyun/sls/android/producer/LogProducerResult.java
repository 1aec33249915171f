/*
 * Stand-in for the log service's Android producer (its native library cannot load here):
 * the results a send can have, by code.
 */
package com.aliyun.sls.android.producer;

public enum LogProducerResult {
    LOG_PRODUCER_OK,
    /**
     * Only three results here, coded 0 to 2; the SDK has more, such as network and quota errors,
     * and codes them differently.
     */
    LOG_PRODUCER_SEND_UNAUTHORIZED,
    LOG_PRODUCER_PARAMETERS_INVALID;

    /** The result with this code, or null for an unknown code. */
    public static LogProducerResult fromInt(int code) {
        return code >= 0 && code < values().length ? values()[code] : null;
    }
}
