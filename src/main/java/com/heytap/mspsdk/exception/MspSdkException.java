/*
 * An unchecked error that carries an int code and also puts that code in front of its message.
 */
package com.heytap.mspsdk.exception;

/**
 * A kit call that the SDK refuses, with the code that says why.
 */
public class MspSdkException extends RuntimeException {
    private final int code;

    public MspSdkException(int code, String message) {
        // For code 3 and message "x", the message reads "3: x".
        super(code + ": " + message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
