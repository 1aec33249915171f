/* Stand-in for the Noah ad SDK (com.noah.api), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.noah.api;

/** Why a load failed. */
public class AdError {
    /** No ad for the slot key. */
    public static final int NO_FILL = 1001;

    private final int code;
    private final String message;

    AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
