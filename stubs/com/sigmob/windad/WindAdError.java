/* Stand-in for the Sigmob ad SDK (com.sigmob.windad), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.sigmob.windad;

/** Why a load failed. */
public class WindAdError {
    /** No ad for the placement. */
    public static final int NO_FILL = 200000;

    private final int code;
    private final String message;

    WindAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
