/*
 * Carries the outcome of an interceptor check as an integer code and a message, with EMPTY as a
 * shared zero-code, empty-message result.
 */
package com.heytap.msp.ipc.Ascaricide;

public class InterceptResult {
    public static final InterceptResult EMPTY = new InterceptResult();
    final int       code;
    final String    message;

    public InterceptResult() {
        this.code   = 0;
        this.message = "";
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    /**
     * Zero is the only code read as "not intercepted"; any other value counts as intercepted.
     */
    public boolean isIntercepted() {
        return code != 0;
    }

    @Override
    public String toString() {
        return "InterceptResult{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
