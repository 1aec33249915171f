/*
 * Stand-in for the log service's Android producer (its native library cannot load here):
 * the error its config raises when it cannot be built.
 */
package com.aliyun.sls.android.producer;

public class LogProducerException extends Exception {
    public LogProducerException(String message) {
        super(message);
    }
}
