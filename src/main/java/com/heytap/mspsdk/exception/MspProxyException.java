/*
 * An unchecked wrapper, so proxied interface methods can throw it without declaring it.
 */
package com.heytap.mspsdk.exception;

/**
 * A proxied kit call that failed on its way to or in the service.
 */
public class MspProxyException extends RuntimeException {
    public MspProxyException(Throwable cause) {
        super(cause);
    }
}
